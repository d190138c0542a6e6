/*
 * Sends an urge request through UrgeOrderModel and reports the bare success or the error to the
 * view; urgeOrder passes no arguments to the model.
 */
package com.belnevia.app.im.presenter;

import com.belnevia.app.im.activity.iview.IUrgeOrderView;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.model.IUrgeOrderModel;
import com.belnevia.app.im.model.impl.UrgeOrderModel;

public class UrgeOrderPresenter implements IUrgeOrderModel.OnUrgeOrderListener {
    IUrgeOrderView mView;
    IUrgeOrderModel mModel;
    public UrgeOrderPresenter(IUrgeOrderView pView){
        mView = pView;
        // The model calls back into this presenter, which relays the result to mView.
        mModel = new UrgeOrderModel(this);
    }

    public void urgeOrder(){
        mModel.urgeOrder();
    }

    @Override
    public void onUrgeOrderSuccess() {
        mView.onUrgeOrderSuccess();
    }

    @Override
    public void onUrgeOrderFail(BelneviaError belneviaError) {
        mView.onUrgeOrderFail(belneviaError);
    }
}
