// Stand-in for the IM SDK's chatting-page operation advice (custom message views, reply bar, clicks).
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.ArrayList;
import java.util.List;

public class IMChattingPageOperateion {

    public IMChattingPageOperateion(Pointcut pointcut) {
    }

    public void onCustomMessageClick(Fragment fragment, YWMessage message) {
    }

    public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
        return null;
    }

    public View getCustomMessageView(Fragment fragment, YWMessage message) {
        return null;
    }

    public List<ReplyBarItem> getReplybarItems(Fragment fragment, YWConversation conversation) {
        return new ArrayList<>();
    }

    public void onReplyBarItemClick(Fragment fragment, ReplyBarItem item, YWConversation conversation) {
    }

    public View getCustomMessageViewWithoutHead(Fragment fragment, YWMessage message, YWConversation conversation) {
        return null;
    }
}
