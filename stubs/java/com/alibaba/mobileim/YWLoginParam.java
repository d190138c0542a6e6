// Stand-in for the IM SDK's login parameter (the password is not checked by the stand-in's sign-in).
package com.alibaba.mobileim;

public class YWLoginParam {

    private final String mUserId;

    private YWLoginParam(String userId) {
        mUserId = userId;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId);
    }

    public String getUserId() {
        return mUserId;
    }
}
