package com.belnevia.app.im.openim;

import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.belnevia.app.im.BuildConfig;

/**
 * The logged-in user's conversation with the customer-service account, through the IM kit.
 */
public class ConversationHelper {

    private static final long SEND_TIMEOUT = 120;

    private static ConversationHelper sInstance = new ConversationHelper();

    private ConversationHelper() {
    }

    public static ConversationHelper getInstatnce() {
        return sInstance;
    }

    /** The conversation with the service contact (eServiceId, groupId), made when there is none yet. */
    public YWConversation getEServiceConversation(String eServiceId, int groupId) {
        return OpenImApi.getYWIMKitInstance().getIMCore().getConversationService()
                .getConversation(new EServiceContact(eServiceId, groupId));
    }

    /** Sends the message into the conversation with the service account "dabaiim". */
    public void sendCustomMessage(YWMessage message) {
        getEServiceConversation(BuildConfig.BELNEVIA_SERVICE, 0).getMessageSender().sendMessage(message, SEND_TIMEOUT, null);
    }
}
