// Stand-in for the IM SDK's conversation: one user's messages with one contact, kept by ImHub.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.ImHub;
import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class YWConversation implements IYWMessageLoader, IYWMessageSender {

    private final String mOwnerId;
    private final String mContactId;
    private final List<YWMessage> mMessages = new ArrayList<>();
    private final List<Runnable> mListeners = new CopyOnWriteArrayList<>();
    private int mUnreadCount;

    public YWConversation(String ownerId, String contactId) {
        mOwnerId = ownerId;
        mContactId = contactId;
    }

    public String getOwnerId() {
        return mOwnerId;
    }

    public String getContactId() {
        return mContactId;
    }

    public IYWMessageLoader getMessageLoader() {
        return this;
    }

    public IYWMessageSender getMessageSender() {
        return this;
    }

    @Override
    public synchronized List<YWMessage> loadMessage() {
        return new ArrayList<>(mMessages);
    }

    @Override
    public void deleteMessage(YWMessage message) {
        boolean removed;
        synchronized (this) {
            removed = mMessages.remove(message);
        }
        if (removed) {
            changed();
        }
    }

    @Override
    public void sendMessage(final YWMessage message, long timeout, final IWxCallback callback) {
        // The timeout argument is ignored, and the callback can only ever get onSuccess, posted
        // through ImHub. The SDK's network send can instead end in onError.
        ImHub.deliver(mOwnerId, mContactId, message);
        if (callback != null) {
            ImHub.post(() -> callback.onSuccess(message));
        }
    }

    /** Stores a message; incoming ones count as unread. Listeners are told on the main looper. */
    public void add(YWMessage message, boolean incoming) {
        synchronized (this) {
            mMessages.add(message);
            if (incoming) {
                mUnreadCount++;
            }
        }
        changed();
    }

    public synchronized int getUnreadCount() {
        return mUnreadCount;
    }

    public synchronized void markReaded() {
        mUnreadCount = 0;
    }

    public void addMessageListener(Runnable listener) {
        mListeners.add(listener);
    }

    public void removeMessageListener(Runnable listener) {
        mListeners.remove(listener);
    }

    private void changed() {
        for (Runnable listener : mListeners) {
            ImHub.post(listener);
        }
    }
}
