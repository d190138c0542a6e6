/*
 * Keeps at most one chat message marked for deletion and removes it from the service conversation,
 * optionally sending a new custom message in its place. setRemovingMessage must come first;
 * removeMessage or replaceByMessage then acts on that mark.
 */
package com.belnevia.app.im.openim;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.belnevia.app.im.BuildConfig;

public final class ReplaceMessageManager {

    private static ReplaceMessageManager sReplaceMessageManager = new ReplaceMessageManager();

    /**
     * The single pending message: a second set overwrites the first, and it is cleared once
     * deleted.
     */
    private YWMessage mRemovingMessage;

    private ReplaceMessageManager(){

    }

    public static ReplaceMessageManager getInstance(){
        return sReplaceMessageManager;
    }

    public void setRemovingMessage(YWMessage pRemovingMessage){
        // Locks on the singleton itself, the same monitor removeMessage uses, so a set cannot
        // interleave with a delete.
        synchronized(sReplaceMessageManager){
            mRemovingMessage = pRemovingMessage;
        }
    }

    /**
     * Deletes the marked message first, then sends pMsgContent wrapped as a custom message; with
     * nothing marked it only sends.
     */
    public void replaceByMessage(String pMsgContent) {
        removeMessage();
        YWMessage newMessage = YWMessageUtils.createCustomMessage(pMsgContent);
        ConversationHelper.getInstatnce().sendCustomMessage(newMessage);
    }

    public void removeMessage() {
        synchronized(sReplaceMessageManager){
            if(null != mRemovingMessage){
                // The conversation is looked up each time with the service id from BuildConfig and
                // 0, and the deletion goes through that conversation's message loader.
                YWConversation ywConversation = ConversationHelper.getInstatnce().getEServiceConversation(
                        BuildConfig.BELNEVIA_SERVICE, 0);
                ywConversation.getMessageLoader().deleteMessage(mRemovingMessage);
                mRemovingMessage = null;
            }
        }
    }
}
