/*
 * Requests the user's stored packages from a GetStoredPkgsModel. The returned entity, or an error,
 * is forwarded to the view unchanged.
 */
package com.belnevia.app.im.presenter;

import com.belnevia.app.im.activity.iview.IGetStoredPkgsView;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.StoredPkgsEntity;
import com.belnevia.app.im.model.IGetStoredPkgsModel;
import com.belnevia.app.im.model.impl.GetStoredPkgsModel;

public class GetStoredPkgsPresenter implements IGetStoredPkgsModel.OnGetStoredPkgsListener {
    IGetStoredPkgsView mView;
    IGetStoredPkgsModel mModel;

    public GetStoredPkgsPresenter(IGetStoredPkgsView pView) {
        mView = pView;
        // The model reports back through this presenter, so getStoredPkgs only starts the request
        // and the results arrive in the overrides below.
        mModel = new GetStoredPkgsModel(this);
    }

    public void getStoredPkgs() {
        mModel.getStoredPkgs();
    }

    @Override
    public void onGetStoredPkgsSuccess(StoredPkgsEntity storedPkgsEntity) {
        mView.onGetStoredPkgsSuccess(storedPkgsEntity);
    }

    @Override
    public void onGetStoredPkgsFail(BelneviaError belneviaError) {
        mView.onGetStoredPkgsFail(belneviaError);
    }
}
