/*
 * Sends a pay-mark request for one order through PayMarkModel and hands the model's success item
 * or error straight back to the view; the presenter keeps no state beyond these two references.
 */
package com.belnevia.app.im.presenter;

import com.belnevia.app.im.activity.iview.IPayMarkView;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.PayMarkItem;
import com.belnevia.app.im.model.IPayMarkModel;
import com.belnevia.app.im.model.impl.PayMarkModel;

public class PayMarkPresenter implements IPayMarkModel.OnPayMarkListener {
    IPayMarkView mView;
    IPayMarkModel mModel;
    public PayMarkPresenter(IPayMarkView pView){
        mView = pView;
        mModel = new PayMarkModel(this);
    }

    /**
     * The order id is passed through without checks.
     */
    public void payMark(String orderId){
        mModel.payMark(orderId);
    }

    @Override
    public void onPayMarkSuccess(PayMarkItem payMarkItem) {
        mView.onPayMarkSuccess(payMarkItem);
    }

    @Override
    public void onPayMarkFail(BelneviaError belneviaError) {
        mView.onPayMarkFail(belneviaError);

    }
}
