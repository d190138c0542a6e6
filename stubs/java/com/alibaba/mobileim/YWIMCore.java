// Stand-in for the IM SDK's core: login state, connection listeners, contact and conversation services.
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class YWIMCore {

    /** onDisconnect codes: after logout, and when the account signed in on another device. */
    public static final int DISCONNECT_LOGOUT = -1;
    public static final int DISCONNECT_KICKED = -3;

    private final List<IYWConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<>();
    private final IYWLoginService mLoginService = new IYWLoginService(this);
    private final IYWContactService mContactService = new IYWContactService();
    private final IYWConversationService mConversationService = new IYWConversationService(this);
    private volatile String mLoginUserId;

    YWIMCore() {
    }

    public YWLoginState getLoginState() {
        return mLoginUserId == null ? YWLoginState.idle : YWLoginState.success;
    }

    public String getLoginUserId() {
        return mLoginUserId;
    }

    IYWLoginService getLoginService() {
        return mLoginService;
    }

    public IYWContactService getContactService() {
        return mContactService;
    }

    public IYWConversationService getConversationService() {
        return mConversationService;
    }

    public void addConnectionListener(IYWConnectionListener listener) {
        mConnectionListeners.add(listener);
    }

    public void removeConnectionListener(IYWConnectionListener listener) {
        mConnectionListeners.remove(listener);
    }

    /** Signs the user in (null signs out) and tells the connection listeners. */
    void setLoginUser(String userId) {
        mLoginUserId = userId;
        for (IYWConnectionListener listener : mConnectionListeners) {
            if (userId == null) {
                listener.onDisconnect(DISCONNECT_LOGOUT, "logout");
            } else {
                listener.onReConnected();
            }
        }
    }

    /** The account signed in on another device: signed out here, the listeners hear code -3. */
    void kick() {
        mLoginUserId = null;
        for (IYWConnectionListener listener : mConnectionListeners) {
            listener.onDisconnect(DISCONNECT_KICKED, "kicked");
        }
    }
}
