/*
 * Callbacks delivering a UserInfoEntity on success, or a BelneviaError when fetching user info
 * fails.
 */
package com.belnevia.app.im.activity.iview;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.UserInfoEntity;

public interface IUserInfoView {
    public void onGetUserInfoSuccess(UserInfoEntity userInfoEntity);
    public void onGetUserInfoFail(BelneviaError error);
}
