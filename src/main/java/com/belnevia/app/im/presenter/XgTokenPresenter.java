/*
 * Passes a push token from a view to XgTokenModel, which reports back through this presenter, and
 * relays the outcome to the view, skipping the callback when no view is attached.
 */
package com.belnevia.app.im.presenter;

import com.belnevia.app.im.activity.iview.IXgTokenView;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.model.impl.XgTokenModel;

public class XgTokenPresenter implements XgTokenModel.OnXgTokenListener {

    IXgTokenView mView;
    XgTokenModel mModel;

    public XgTokenPresenter(IXgTokenView pView) {
        mView = pView;
        mModel = new XgTokenModel(this);
    }

    public void setXgToken(String pXgToken) {
        mModel.setXgToken(pXgToken);
    }

    @Override
    public void onSetXgToken() {
        // With no view attached, the outcome is dropped without any error.
        if (mView != null) {
            mView.onSetXgToken();
        }
    }

    @Override
    public void onSetXgTokenError(BelneviaError pError) {
        if (mView != null) {
            mView.onSetXgTokenError(pError);
        }
    }
}
