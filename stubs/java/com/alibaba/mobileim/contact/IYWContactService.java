// Stand-in for the IM SDK's contact service: holds the profile callbacks the chat uses for names and avatars.
package com.alibaba.mobileim.contact;

public class IYWContactService {

    private IYWContactProfileCallback mContactProfileCallback;
    private IYWCrossContactProfileCallback mCrossContactProfileCallback;

    public void setContactProfileCallback(IYWContactProfileCallback callback) {
        mContactProfileCallback = callback;
    }

    public void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback) {
        mCrossContactProfileCallback = callback;
    }

    public IYWContact fetchContact(String appKey, String userId, boolean sameApp) {
        return sameApp ? mContactProfileCallback.onFetchContactInfo(userId)
                : mCrossContactProfileCallback.onFetchContactInfo(appKey, userId);
    }
}
