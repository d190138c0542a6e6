/*
 * Passes a user-name change from the view to ModifyUserNameModel and forwards its success or
 * failure back to the view unchanged. The presenter is its own model listener, so both callbacks
 * arrive here.
 */
package com.belnevia.app.im.presenter;

import com.belnevia.app.im.activity.iview.IModifyUserNameView;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.model.impl.ModifyUserNameModel;

public class ModifyUserNamePresenter implements ModifyUserNameModel.OnModifyUserNameListener {
    IModifyUserNameView mView;
    ModifyUserNameModel mModel;

    public ModifyUserNamePresenter(IModifyUserNameView pView) {
        mView = pView;
        mModel = new ModifyUserNameModel(this);
    }

    public void modifyUserName(String userName) {
        mModel.modifyUserName(userName);
    }

    @Override
    public void onModifyUserNameSuccess() {
        mView.onModifyUserNameSuccess();
    }

    @Override
    public void onModifyUserNameFail(BelneviaError error) {
        mView.onModifyUserNameFail(error);
    }
}
