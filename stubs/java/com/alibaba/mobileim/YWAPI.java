// Stand-in for the IM SDK's entry point: one kit per process, whatever user id or app key is asked for.
package com.alibaba.mobileim;

import android.app.Application;

import com.alibaba.mobileim.channel.util.YWLog;

public class YWAPI {

    private static final YWIMKit sKit = new YWIMKit();

    public static void init(Application application, String appKey) {
        sKit.init(appKey);
    }

    public static void enableSDKLogOutput(boolean enable) {
        YWLog.setEnabled(enable);
    }

    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        return sKit;
    }

    public static YWIMKit getIMKitInstance() {
        return sKit;
    }
}
