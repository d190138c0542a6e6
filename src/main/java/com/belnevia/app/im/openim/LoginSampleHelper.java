/*
 * Eager singleton that prepares the IM SDK for InitHelper. It hands the application to SysUtil
 * first, then runs YWAPI.init with the app key from BuildConfig.
 */
package com.belnevia.app.im.openim;

import android.app.Application;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.wxlib.util.SysUtil;
import com.belnevia.app.im.BuildConfig;

/**
 * IM SDK set-up for InitHelper: the application and the app key.
 */
public class LoginSampleHelper {

    private static LoginSampleHelper sInstance = new LoginSampleHelper();

    private LoginSampleHelper() {
    }

    public static LoginSampleHelper getInstance() {
        return sInstance;
    }

    public void initSDK_Sample(Application application) {
        SysUtil.setApplication(application);
        YWAPI.init(application, BuildConfig.OPEN_IM_KEY);
    }
}
