// Stand-in for the IM SDK's kit: core, chatting fragment and notification settings; YWAPI holds the one instance.
package com.alibaba.mobileim;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.wxlib.util.SysUtil;

public class YWIMKit {

    private static final String CHANNEL_ID = "im";
    private final YWIMCore mCore = new YWIMCore();
    private String mAppKey;
    private boolean mEnableNotification;
    private String mAppName;
    private int mResId;
    private Intent mNotificationIntent;

    YWIMKit() {
    }

    void init(String appKey) {
        mAppKey = appKey;
    }

    public YWIMCore getIMCore() {
        return mCore;
    }

    public IYWLoginService getLoginService() {
        return mCore.getLoginService();
    }

    public String getAppKey() {
        return mAppKey;
    }

    public Fragment getChattingFragment(EServiceContact contact) {
        return YWChattingFragment.newInstance(contact.getUserId());
    }

    public void setEnableNotification(boolean enable) {
        mEnableNotification = enable;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public void setResId(int resId) {
        mResId = resId;
    }

    public void setNotificationIntent(Intent intent) {
        mNotificationIntent = intent;
    }

    /** A message came in for a user (main looper): the notification advice decides quiet, sound, vibration and text. */
    void onIncoming(YWConversation conversation, YWMessage message) {
        if (!conversation.getOwnerId().equals(mCore.getLoginUserId())) {
            return;
        }
        IMNotification advice = (IMNotification) AdviceBinder.getAdvice(PointCutEnum.NOTIFICATION_POINTCUT);
        if (advice.needQuiet(conversation, message) || !mEnableNotification) {
            return;
        }
        int unread = 0;
        for (YWConversation each : ImHub.conversations(conversation.getOwnerId())) {
            unread += each.getUnreadCount();
        }
        String tips = advice.getNotificationTips(conversation, message, unread);
        if (tips == null) {
            return;
        }
        Context context = SysUtil.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, String.valueOf(mAppName),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(mResId != 0 ? mResId : context.getApplicationInfo().icon)
                .setContentTitle(mAppName)
                .setContentText(tips)
                .setAutoCancel(true)
                .setDefaults((advice.needSound(conversation, message) ? Notification.DEFAULT_SOUND : 0)
                        | (advice.needVibrator(conversation, message) ? Notification.DEFAULT_VIBRATE : 0));
        if (mNotificationIntent != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, mNotificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(conversation.getContactId().hashCode(), builder.build());
    }
}
