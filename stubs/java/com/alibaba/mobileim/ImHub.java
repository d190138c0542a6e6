// Stand-in for the IM SDK's server side: an in-memory hub of every user's conversations and messages.
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ImHub {

    private static final Map<String, Map<String, YWConversation>> sConversations = new HashMap<>();

    private ImHub() {
    }

    public static void sendCustom(String fromId, String toUserId, String content) {
        YWMessageBody body = new YWMessageBody();
        body.setContent(content);
        deliver(fromId, toUserId, YWMessageChannel.createCustomMessage(body));
    }

    public static void sendText(String fromId, String toUserId, String text) {
        deliver(fromId, toUserId, YWMessageChannel.createTextMessage(text));
    }

    public static List<YWMessage> messages(String userId, String contactId) {
        return conversation(userId, contactId).loadMessage();
    }

    /** Puts the message into the sender's and the receiver's conversation; the receiver's kit is told. */
    public static void deliver(String fromId, String toUserId, final YWMessage message) {
        message.setAuthorUserName(fromId);
        conversation(fromId, toUserId).add(message, false);
        if (!toUserId.equals(fromId)) {
            final YWConversation conversation = conversation(toUserId, fromId);
            conversation.add(message, true);
            post(() -> YWAPI.getIMKitInstance().onIncoming(conversation, message));
        }
    }

    /** The account signs in on another device: a kit signed in as it is signed out with code -3. */
    public static void kick(final String userId) {
        post(() -> {
            YWIMCore core = YWAPI.getIMKitInstance().getIMCore();
            if (userId.equals(core.getLoginUserId())) {
                core.kick();
            }
        });
    }

    public static synchronized YWConversation conversation(String userId, String contactId) {
        Map<String, YWConversation> byContact = sConversations.computeIfAbsent(userId, k -> new LinkedHashMap<>());
        return byContact.computeIfAbsent(contactId, k -> new YWConversation(userId, contactId));
    }

    public static synchronized List<YWConversation> conversations(String userId) {
        Map<String, YWConversation> byContact = sConversations.get(userId);
        return byContact == null ? new ArrayList<>() : new ArrayList<>(byContact.values());
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
