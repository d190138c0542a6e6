// Stand-in for the WeChat SDK's BaseResp (the WeChat app's answer; type 5 = pay, errCode 0 ok, -1 failed, -2 cancelled).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    private final int mType;

    public BaseResp(int type, int errCode) {
        mType = type;
        this.errCode = errCode;
    }

    public int getType() {
        return mType;
    }
}
