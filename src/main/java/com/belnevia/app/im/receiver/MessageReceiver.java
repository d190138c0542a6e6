/*
 * Receives push SDK callbacks and mostly turns them into status texts for the log and for show,
 * besides one broadcast and one toast. This covers registration, unregistration, tag set and
 * delete results, and notification shown or clicked events. The path that acts is onTextMessage:
 * it parses the custom JSON payload into a CustomPushMessage and, for the ADS command, posts a
 * system notification that opens ChattingActivity with that JSON attached. onTextMessage stores
 * its Context in a field that showNotifiycation then reads, so the two must run in that order.
 */
package com.belnevia.app.im.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.ChattingActivity;
import com.belnevia.app.im.entity.Command;
import com.belnevia.app.im.entity.CustomPushMessage;
import com.belnevia.app.im.entity.XGNotification;
import com.belnevia.app.im.util.JsonUtil;
import com.belnevia.app.im.util.viewuitil.ResourceManger;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
    /**
     * A single Intent instance, holding only an action and no extras, is reused for every
     * broadcast this receiver sends.
     */
    private Intent intent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");
    public static final String LogTag = "TPushReceiver";


    private void show(Context context, String text) {
    }

    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        Log.e(LogTag, notifiShowedRlt.toString());
        XGNotification notific = new XGNotification();
        notific.setMsg_id(notifiShowedRlt.getMsgId());
        notific.setTitle(notifiShowedRlt.getTitle());
        notific.setContent(notifiShowedRlt.getContent());
        notific.setNotificationActionType(notifiShowedRlt
                .getNotificationActionType());
        notific.setActivity(notifiShowedRlt.getActivity());
        // The update time is the device's current local time in the default time zone, on a
        // 24-hour clock, as year-month-day hour:minute:second.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(Calendar.getInstance().getTime());
        notific.setUpdate_time(time);
        context.sendBroadcast(intent);
        String text = "您有1条新消息, " + "通知被展示 ， "
                + notifiShowedRlt.toString();
        show(context, text);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // Zero means success; any other code is appended to the failure text so that it appears in
        // the log.
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.e(LogTag, text);
        show(context, text);

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        // Same zero-means-success rule, with the tag name quoted at the start of the text.
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.e(LogTag, text);
        show(context, text);

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        // Mirrors the set-tag result, with the delete wording and the same error-code suffix.
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.e(LogTag, text);
        show(context, text);

    }

    // 通知点击回调 actionType=0为该消息被点击，actionType=2为该消息被清除
    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Action types other than 0 and 2 leave text empty, so an empty line is logged and passed
        // to show.
        if (message.getActionType() == 0L) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;
        } else if (message.getActionType() == 2L) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }
        // The toast appears for every click callback, including cleared notifications, before the
        // custom content is examined.
        Toast.makeText(context, "广播接收到通知被点击:" + message.toString(), Toast.LENGTH_SHORT).show();

        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Null or empty custom content skips parsing. Malformed JSON is caught and printed, so the
        // method still reaches the log call below.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // key为前台配置的key
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e(LogTag, text);
        show(context, text);
    }

    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Only error code 0 counts as success; in both branches the result object's string form
        // starts the text.
        if (errorCode == 0) {
            text = message + "注册成功";
            // 在这里拿token
            message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.e(LogTag, text);
        show(context, text);
    }

    /**
     * Set by onTextMessage on each call and read by showNotifiycation for the system service, the
     * builder and the pending intent; it stays null until a text message has arrived.
     */
    private Context context;

    /**
     * 收到透传或通知消息 通知显示
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // 获取自定义key-value
        this.context = context;
        String text = "收到消息:" + message.toString();

        String customContent = message.getCustomContent();
        // The same custom content string is parsed here and later passed on unchanged as the
        // intent extra.
        CustomPushMessage customPushMessage = JsonUtil.parseJsonObj(customContent, CustomPushMessage.class);
        // Only the ADS command picks a target activity. Any other command has no screen to open,
        // so no notification is shown for it.
        Class clazz = null;

        if (customPushMessage.getCommandId().equals(Command.ADS.getValue())) {
            clazz = ChattingActivity.class;
        }
        if (clazz == null) {
            return;
        }


        Intent intent = new Intent(context, clazz);
        // The raw custom JSON goes along as the XG_MESSAGE extra for the opened activity.
        intent.putExtra(ChattingActivity.XG_MESSAGE, customContent);
        // The push title serves as both ticker and content title, and the push content becomes the
        // body text.
        showNotifiycation(message.getTitle(), message.getTitle(), message.getContent(), clazz, intent);
    }

    /**
     * Builds an auto-cancelling notification with the launcher icon, wires it to open clazz
     * through intent, and posts it. It relies on the context field having been set by
     * onTextMessage.
     */
    public void showNotifiycation(String ticker, String title, String text, Class clazz, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // DEFAULT_ALL gives the default sound, vibration and lights.
        Notification notification = new NotificationCompat.Builder(context)
                .setLargeIcon(ResourceManger.getBitMap(context, R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(ticker)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();

        PendingIntent pi = null;
        // From Jelly Bean on, TaskStackBuilder places the activity's declared parent chain under
        // the target intent, so Back from the opened screen goes to those parents. Older versions
        // get a plain activity PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(clazz);
            stackBuilder.addNextIntent(intent);
            // Request code 1 with FLAG_UPDATE_CURRENT means a later push reuses the same
            // PendingIntent and replaces its extras, so tapping opens with the newest XG_MESSAGE.
            pi = stackBuilder.getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pi = PendingIntent.getActivity(context, 1, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        notification.contentIntent = pi;
        // Notification id 1 is fixed, so each new push replaces the previous notification rather
        // than adding another.
        manager.notify(1, notification);

    }

}
