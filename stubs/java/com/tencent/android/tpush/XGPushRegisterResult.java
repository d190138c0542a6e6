// Stand-in for Tencent XG push's XGPushRegisterResult.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private final String mToken;

    XGPushRegisterResult(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + mToken + "]";
    }
}
