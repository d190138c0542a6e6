/*
 * Declares a parameterless user-info fetch that reports a UserInfoEntity on success or a
 * BelneviaError on failure.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.UserInfoEntity;

public interface IUserInfoModel {

    void getUserInfo();

    interface OnUserInfoListener {

        void onGetUserInfoSuccess(UserInfoEntity userInfo);

        void onGetUserInfoFail(BelneviaError belneviaError);

    }
}
