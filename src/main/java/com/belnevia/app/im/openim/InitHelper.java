/*
 * Starts the IM SDK: binds the custom UI, operation and notification classes first, then
 * initialises the SDK through LoginSampleHelper and turns on SDK log output.
 */
package com.belnevia.app.im.openim;

import android.app.Application;

import com.alibaba.mobileim.YWAPI;

/**
 * 初始化工具
 *
 */
public class InitHelper {

    public static void initYWSDK(Application application) {
        CustomSampleHelper.initCustom();                        //自定义类
        LoginSampleHelper.getInstance().initSDK_Sample(application);     //初始化
        YWAPI.enableSDKLogOutput(true);
    }
}
