/*
 * Holds one shared OpenIM kit for the app, created on first request and reused afterwards, and
 * reports whether that kit's core is logged in.
 */
package com.belnevia.app.im.openim;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.login.YWLoginState;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BelneviaUser;
import com.belnevia.app.im.util.StringUtils;

public class OpenImApi {
    public static YWIMKit ywimKit;

    /**
     * If the stored user has a non-empty OpenIM ID, the kit is bound to that ID and the app key;
     * otherwise the parameterless instance is used. The result is cached, so a user stored later
     * does not change the kit unless ywimKit is set back to null.
     */
    public static YWIMKit getYWIMKitInstance(){
        if(ywimKit == null){
            BelneviaUser user = AppSetting.getInstance().getBelneviaUser();
            if(user != null && !StringUtils.isEmpty(user.getOpenimID())){
                ywimKit = YWAPI.getIMKitInstance(user.getOpenimID(), "YOUR_OPENIM_APPKEY");
            }else{
                ywimKit = YWAPI.getIMKitInstance();
            }
        }
        return ywimKit;
    }

    public static boolean isLogin(){
        // True only when the core's login state is exactly success; the kit is created first if it
        // does not exist yet.
        return getYWIMKitInstance().getIMCore().getLoginState() == YWLoginState.success;
    }
}
