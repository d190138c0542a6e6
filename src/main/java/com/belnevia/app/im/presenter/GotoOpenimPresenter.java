/*
 * Sends a keyword, provider service id and community id to a GotoOpenimModel. The model's success
 * or failure is relayed to the view, but only while a view reference is present.
 */
package com.belnevia.app.im.presenter;

import com.belnevia.app.im.activity.iview.IGotoOpenimView;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.model.IGotoOpenimModel;
import com.belnevia.app.im.model.impl.GotoOpenimModel;

public class GotoOpenimPresenter implements IGotoOpenimModel.OnGotoOpenimListener {
    IGotoOpenimView mView;
    IGotoOpenimModel mModel;

    public GotoOpenimPresenter(IGotoOpenimView pView) {
        mView = pView;
        mModel = new GotoOpenimModel(this);
    }

    public void gotoOpenim(String keyword, String providerServiceId, String communityId) {
        mModel.gotoOpenim(keyword, providerServiceId, communityId);
    }


    @Override
    public void onGotoOpenimSuccess() {
        // Unlike the other presenters here, both callbacks check mView for null first, so a null
        // view passed to the constructor just drops the result.
        if (mView != null) {
            mView.onGotoOpenimSuccess();
        }
    }

    @Override
    public void onGotoOpenimFail(BelneviaError belneviaError) {
        if (mView != null) {
            mView.onGotoOpenimFail(belneviaError);
        }
    }
}
