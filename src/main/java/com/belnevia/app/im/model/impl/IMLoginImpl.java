/*
 * Logs the user into the OpenIM instant-messaging service through the shared YWIMKit instance and
 * reports the outcome to the OnLoginListener given at construction. loginIM builds a login
 * parameter from the user name and password and starts the login on the kit's login service. The
 * callback then passes either success or a BelneviaError to the listener. In debug mode, each
 * failure is also appended as a line to a log file on external storage.
 */
package com.belnevia.app.im.model.impl;

import android.os.Environment;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.belnevia.app.im.config.AppConfig;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.model.ImloginModel;
import com.belnevia.app.im.openim.OpenImApi;
import com.belnevia.app.im.util.FileUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IMLoginImpl extends BaseModel implements ImloginModel{

    /**
     * Receives every login outcome from the IM callback, so it must be set before loginIM runs.
     */
    private ImloginModel.OnLoginListener listener;

    public IMLoginImpl(ImloginModel.OnLoginListener listener) {
        this.listener = listener;

    }


    /**
     * 客户端登录服务器
     */
    @Override
    public void loginIM(String username, String passWord) {


        /**
         * 获取IMKit单例对象
         */
        final YWIMKit mIMKit = OpenImApi.getYWIMKitInstance();

        YWLoginParam loginParam = YWLoginParam.createLoginParam(username, passWord);

        IYWLoginService loginService = mIMKit.getLoginService();
        //开始登录
        loginService.login(loginParam, new IWxCallback() {

            @Override
            public void onSuccess(Object... results) {
                listener.onLoginIMSuccess();

            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int errCode, String description) {

                // A null or empty description from the SDK is replaced with a fixed "IM login
                // failed" message, so the listener always gets some text.
                if (description == null || description.equals("")) {
                    description = "登录IM失败";
                }

                // The listener is told about the failure before the optional log write runs, so a
                // problem writing the file cannot hold back the failure report.
                listener.onLoginIMFail(new BelneviaError(description));

                // A line is written only when debug mode is on and external storage is mounted.
                // The append flag is true, so each line looks like "yyyy-MM-dd HH:mm:ss", two
                // spaces, the description, then CRLF.
                if (AppConfig.DEBUG_MODE) {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {

                        DateFormat formatter = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        FileUtils.writeFile(Environment
                                        .getExternalStorageDirectory()
                                        + "/belnevia360/IMLoginFailLog.txt",
                                formatter.format(new Date()) + "  " + description + "\r\n", true);
                    }
                }

            }
        });

    }
}
