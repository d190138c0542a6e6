// Stand-in for Tencent XG push's XGPushConfig (debug switch: logs the broadcasts the receiver gets).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static boolean sDebug;

    public static void enableDebug(Context context, boolean debug) {
        sDebug = debug;
    }
}
