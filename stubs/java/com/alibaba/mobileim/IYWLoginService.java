// Stand-in for the IM SDK's login service: a plain sign-in that accepts any non-empty user id; results on the main looper.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;

public class IYWLoginService {

    private static final String TAG = "IYWLoginService";
    private final YWIMCore mCore;

    IYWLoginService(YWIMCore core) {
        mCore = core;
    }

    public void login(final YWLoginParam param, final IWxCallback callback) {
        ImHub.post(() -> {
            String userId = param.getUserId();
            if (userId == null || userId.isEmpty()) {
                callback.onError(-1, "账号不能为空");
                return;
            }
            mCore.setLoginUser(userId);
            YWLog.i(TAG, "login " + userId);
            callback.onSuccess();
        });
    }

    public void logout(final IWxCallback callback) {
        ImHub.post(() -> {
            mCore.setLoginUser(null);
            callback.onSuccess();
        });
    }
}
