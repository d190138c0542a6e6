// Stand-in for the IM SDK's conversation service of the logged-in user.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.ImHub;
import com.alibaba.mobileim.YWIMCore;

public class IYWConversationService {

    private final YWIMCore mCore;

    public IYWConversationService(YWIMCore core) {
        mCore = core;
    }

    /** The logged-in user's conversation with the contact, made on first use. */
    public YWConversation getConversation(EServiceContact contact) {
        return ImHub.conversation(mCore.getLoginUserId(), contact.getUserId());
    }

    public void markAllReaded() {
        for (YWConversation conversation : ImHub.conversations(mCore.getLoginUserId())) {
            conversation.markReaded();
        }
    }
}
