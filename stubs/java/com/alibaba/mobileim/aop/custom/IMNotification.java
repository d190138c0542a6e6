// Stand-in for the IM SDK's notification advice, asked about every incoming message.
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

public class IMNotification {

    public IMNotification(Pointcut pointcut) {
    }

    public boolean needQuiet(YWConversation conversation, YWMessage message) {
        return false;
    }

    public boolean needVibrator(YWConversation conversation, YWMessage message) {
        return true;
    }

    public boolean needSound(YWConversation conversation, YWMessage message) {
        return true;
    }

    /** The notification text; null means no notification. */
    public String getNotificationTips(YWConversation conversation, YWMessage message, int totalUnReadCount) {
        return message.getMessageBody().getSummary();
    }
}
