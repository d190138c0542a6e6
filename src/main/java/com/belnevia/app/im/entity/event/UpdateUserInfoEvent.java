/*
 * Describes a user info change: a new event reports ALL, and each setter stores its value and
 * overwrites the update type.
 */
package com.belnevia.app.im.entity.event;

import com.belnevia.app.im.entity.UserAddress;

public final class UpdateUserInfoEvent {

    public enum UpdateType {
        ALL,
        USER_NAME,
        ADDRESS;
    }

    private String mName;
    private UserAddress mAddress;

    public UpdateType mUpdateType ;

    public UpdateUserInfoEvent() {
        mUpdateType = UpdateType.ALL;
    }

    public void setUserName(String pName) {
        mUpdateType = UpdateType.USER_NAME;
        mName = pName;
    }

    public String getUserName() {
        return mName;
    }

    public void setAddress(UserAddress pAddress) {
        // The last setter wins: calling setUserName and then setAddress yields ADDRESS, though the
        // name stays stored.
        mAddress = pAddress;
        mUpdateType = UpdateType.ADDRESS;
    }

    public UserAddress getAddress() {
        return mAddress;
    }
}
