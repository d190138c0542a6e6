// Stand-in for Tencent XG push's XGPushBaseReceiver: turns the push service's broadcasts into callbacks.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * ACTION_PUSH_MESSAGE, extras "title", "content", "custom_content" (Strings): onTextMessage.
 * ACTION_FEEDBACK, int extra "type" (TYPE_*), int "errorCode" (0 = success), and per type:
 * REGISTER "token"; UNREGISTER none;
 * SHOWED long "msgId", "title", "content", int "notificationActionType", "activity";
 * CLICKED long "msgId", long "actionType" (0 clicked, 2 cleared), "title", "content", "custom_content".
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    public static final int TYPE_REGISTER = 1, TYPE_UNREGISTER = 2, TYPE_SHOWED = 5, TYPE_CLICKED = 6;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (XGPushConfig.sDebug) {
            Log.d("XGPush", intent + " " + intent.getExtras());
        }
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String custom = intent.getStringExtra("custom_content");
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(title, content, custom));
            return;
        }
        if (!ACTION_FEEDBACK.equals(intent.getAction())) {
            return;
        }
        int errorCode = intent.getIntExtra("errorCode", 0);
        long msgId = intent.getLongExtra("msgId", 0);
        // Tag results have no feedback type here, so onSetTagResult and onDeleteTagResult are
        // never called. The push SDK reports setTag and deleteTag outcomes through them.
        switch (intent.getIntExtra("type", 0)) {
            case TYPE_REGISTER:
                onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra("token")));
                break;
            case TYPE_UNREGISTER:
                onUnregisterResult(context, errorCode);
                break;
            case TYPE_SHOWED:
                onNotifactionShowedResult(context, new XGPushShowedResult(msgId, title, content,
                        intent.getIntExtra("notificationActionType", 0), intent.getStringExtra("activity")));
                break;
            case TYPE_CLICKED:
                onNotifactionClickedResult(context, new XGPushClickedResult(msgId,
                        intent.getLongExtra("actionType", 0), title, content, custom));
                break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
