/*
 * App-wide settings: a mutable debug flag, a resource URI prefix, the system IM account name, an
 * IM password and an app id.
 */
package com.belnevia.app.im.config;

public class AppConfig {

    public static  boolean DEBUG_MODE = false;

    public static String RES_SCHEMAS = "android.resource://com.belnevia360.app/";

    //system im account
    public static final String SYSTEM_IM = "系统客服" ;
    public static final String IM_PASSWORD = "YOUR_IM_PASSWORD";


    public static final String WX_APP_ID="YOUR_WX_APP_ID";

}
