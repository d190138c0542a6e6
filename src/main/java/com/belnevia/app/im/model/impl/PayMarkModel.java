/*
 * Posts an order id to the pay-mark endpoint and reports the result to the listener given at
 * construction. A body that passes hasError is parsed into a PayMarkItem. Otherwise the error from
 * getError, or the shared network error for Volley failures, is passed to onPayMarkFail.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.PayMarkItem;
import com.belnevia.app.im.model.IPayMarkModel;
import com.belnevia.app.im.network.BasePostRequest;
import com.belnevia.app.im.util.JsonUtil;

import java.util.HashMap;

public class PayMarkModel extends BaseModel implements IPayMarkModel {
    private final static String PAY_MARK_URL = BASE_URL + "/app/pay/payMark";
    private OnPayMarkListener mListener;

    public PayMarkModel(OnPayMarkListener pListener) {
        mListener = pListener;

    }

    @Override
    public void payMark(String orderId) {
        HashMap<String,String> lParams = new HashMap<>();
        // orderId is the only form field sent.
        lParams.put("orderId",orderId);
        BasePostRequest request = new BasePostRequest(PAY_MARK_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (hasError(s)) {
                    mListener.onPayMarkFail(getError());
                } else {
                    // The whole success body is parsed into a single PayMarkItem.
                    PayMarkItem payMarkItem = JsonUtil.parseJsonObj(s, PayMarkItem.class);
                    mListener.onPayMarkSuccess(payMarkItem);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mListener.onPayMarkFail(BelneviaError.getNetworkError());
            }
        },lParams);
        syncRequest(request);
    }
}
