/*
 * Loads user info: getUserInfo asks UserInfoModel, created with this presenter as its listener,
 * and the entity or error it returns is forwarded to the view without changes.
 */
package com.belnevia.app.im.presenter;

import com.belnevia.app.im.activity.iview.IUserInfoView;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.UserInfoEntity;
import com.belnevia.app.im.model.IUserInfoModel;
import com.belnevia.app.im.model.impl.UserInfoModel;

public class UserInfoPresenter implements IUserInfoModel.OnUserInfoListener {
    IUserInfoView mView;
    IUserInfoModel mModel;

    public UserInfoPresenter(IUserInfoView pView) {
        mView = pView;
        mModel = new UserInfoModel(this);
    }

    /**
     * Takes no parameters; any choice of which user is left to the model.
     */
    public void getUserInfo() {
        mModel.getUserInfo();
    }

    @Override
    public void onGetUserInfoSuccess(UserInfoEntity userInfoEntity) {
        mView.onGetUserInfoSuccess(userInfoEntity);

    }

    @Override
    public void onGetUserInfoFail(BelneviaError belneviaError) {
        mView.onGetUserInfoFail(belneviaError);

    }
}
