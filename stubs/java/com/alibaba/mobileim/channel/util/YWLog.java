// Stand-in for the IM SDK's logger.
package com.alibaba.mobileim.channel.util;

import android.util.Log;

public class YWLog {

    private static boolean sEnabled;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void i(String tag, String msg) {
        if (sEnabled) {
            Log.i(tag, msg);
        }
    }
}
