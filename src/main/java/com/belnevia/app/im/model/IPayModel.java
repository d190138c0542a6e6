/*
 * Declares WeChat and Alipay requests that take the same PayParam. WeChat success yields an SDK
 * PayReq and Alipay success a payInfo string, each with its own failure callback.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.PayParam;
import com.tencent.mm.sdk.modelpay.PayReq;

public interface IPayModel {

    void requestWeixinPay(PayParam payParam);

    void requestAlipay(PayParam payParam);

    interface IPayListener {

        void onWexinPaySuccess(PayReq payReq);

        void onWexinPayFail(BelneviaError error);

        void onAliPaySuccess(String payInfo);

        void onAliPayFail(BelneviaError error);

    }
}
