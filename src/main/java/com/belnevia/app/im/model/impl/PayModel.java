/*
 * Requests payment data for an order from one backend endpoint, for either WeChat Pay or Alipay.
 * Both methods build the same form and differ only in payCode and in how the reply is handed back.
 * Optional voucher, package-detail record, amount and remark fields are added only when not blank.
 * The WeChat reply is parsed into the WeChat SDK's PayReq, while the Alipay reply is passed on as
 * the raw string.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.PayParam;
import com.belnevia.app.im.model.IPayModel;
import com.belnevia.app.im.network.BasePostRequest;
import com.belnevia.app.im.util.AppLog;
import com.belnevia.app.im.util.JsonUtil;
import com.belnevia.app.im.util.StringUtils;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

public class PayModel extends BaseModel implements IPayModel {
    /**
     * Shared by both payment methods; only the payCode field tells the backend which channel is
     * meant.
     */
    private static final String url = BASE_URL + "/app/pay/orderPayment.do";
    /**
     * Receives separate success and failure callbacks for each payment channel.
     */
    private IPayListener listener;
    public final static String ERROR_CODE_ZERO_PAY_SUCCESS = "100000001";

    public PayModel(IPayListener listener) {
        this.listener = listener;
    }

    @Override
    public void requestWeixinPay(PayParam payParam) {
        Map<String, String> map = new HashMap<>();
        // The PayParam's pay id is sent under the key "orderId".
        map.put("orderId", payParam.getPayId());
        map.put("payCode", "APP_WEIXIN_PAY");

        // Optional fields are left out of the form when isBlank reports them blank, rather than
        // being sent empty.
        if (!StringUtils.isBlank(payParam.getVoucherRecordId())) {
            map.put("voucherRecordId", payParam.getVoucherRecordId());
        }

        if (!StringUtils.isBlank(payParam.getPkgDetailRecordId())) {
            map.put("pkgDetailRecordId", payParam.getPkgDetailRecordId());
        }

        if (!StringUtils.isBlank(payParam.getSummoney())) {
            map.put("summoney", payParam.getSummoney());
        }

        // The after-sales remark is sent under the key "userMemo".
        if (!StringUtils.isBlank(payParam.getAfterSalesRemark())) {
            map.put("userMemo", payParam.getAfterSalesRemark());
        }

        BasePostRequest request = new BasePostRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Logs the raw response at error level before it is checked.
                AppLog.e("response=%s",response);

                if (hasError(response)) {
                    listener.onWexinPayFail(getError());

                } else {
                    // The whole success body is parsed into the WeChat SDK's PayReq and passed to
                    // onWexinPaySuccess.
                    PayReq req = JsonUtil.parseJsonObj(response, PayReq.class);
                    listener.onWexinPaySuccess(req);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onWexinPayFail(BelneviaError.getNetworkError());
            }
        }, map);

        syncRequest(request);
    }

    @Override
    public void requestAlipay(PayParam payParam) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", payParam.getPayId());
        // Only this payCode differs from requestWeixinPay; the optional fields follow the same
        // blank checks below.
        map.put("payCode", "ALI_APP_PAY");
        if (!StringUtils.isBlank(payParam.getVoucherRecordId())) {
            map.put("voucherRecordId", payParam.getVoucherRecordId());
        }

        if (!StringUtils.isBlank(payParam.getPkgDetailRecordId())) {
            map.put("pkgDetailRecordId", payParam.getPkgDetailRecordId());
        }

        if (!StringUtils.isBlank(payParam.getSummoney())) {
            map.put("summoney", payParam.getSummoney());
        }

        if (!StringUtils.isBlank(payParam.getAfterSalesRemark())) {
            map.put("userMemo", payParam.getAfterSalesRemark());
        }

        BasePostRequest request = new BasePostRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (hasError(response)) {
                    listener.onAliPayFail(getError());

                } else {
                    // Unlike the WeChat path, the success body is handed over unparsed as a
                    // string.
                    listener.onAliPaySuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onAliPayFail(BelneviaError.getNetworkError());
            }
        }, map);

        syncRequest(request);
    }
}
