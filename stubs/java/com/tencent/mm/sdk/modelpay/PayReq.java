// Stand-in for the WeChat SDK's PayReq (fields filled from the server's JSON by name).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign;

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public String toString() {
        return "PayReq [appId=" + appId + ", partnerId=" + partnerId + ", prepayId=" + prepayId + ", nonceStr="
                + nonceStr + ", timeStamp=" + timeStamp + ", packageValue=" + packageValue + ", sign=" + sign + "]";
    }
}
