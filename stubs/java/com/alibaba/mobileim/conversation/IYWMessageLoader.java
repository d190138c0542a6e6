// Stand-in for the IM SDK's message loader of a conversation.
package com.alibaba.mobileim.conversation;

import java.util.List;

public interface IYWMessageLoader {

    List<YWMessage> loadMessage();

    void deleteMessage(YWMessage message);
}
