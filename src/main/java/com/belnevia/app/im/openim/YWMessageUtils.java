/*
 * Builds OpenIM custom and text messages from strings, and sends a custom one through
 * ConversationHelper.
 */
package com.belnevia.app.im.openim;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;

public class YWMessageUtils {

    /**
     * The string is stored unchanged as the body's content, and YWMessageChannel builds the custom
     * message around that body.
     */
    public static YWMessage createCustomMessage(String content) {
        YWMessageBody messageBody = new YWMessageBody();
        messageBody.setContent(content);
        YWMessage message = YWMessageChannel.createCustomMessage(messageBody);
        return message;
    }

    public static YWMessage createTextMessage(String content){
        return  YWMessageChannel.createTextMessage(content);
    }

    /**
     * Builds and sends like ReplaceMessageManager.replaceByMessage, but deletes no marked message.
     */
    public static void sendCustomMessage(String content) {
        ConversationHelper.getInstatnce().sendCustomMessage(YWMessageUtils.createCustomMessage(content));
    }
}
