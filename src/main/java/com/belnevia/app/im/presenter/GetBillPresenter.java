/*
 * Fetches the bill for an order id through a GetBillModel. The bill item, or an error, is passed
 * back to the view unchanged.
 */
package com.belnevia.app.im.presenter;

import com.belnevia.app.im.activity.iview.IGetBillView;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.GetBillItem;
import com.belnevia.app.im.model.IGetBillModel;
import com.belnevia.app.im.model.impl.GetBillModel;

public class GetBillPresenter implements IGetBillModel.OnGetBillListener {
    IGetBillView mView;
    IGetBillModel mModel;

    public GetBillPresenter(IGetBillView pView) {
        mView = pView;
        // Passing this makes the presenter the model's listener for the two callbacks below.
        mModel = new GetBillModel(this);
    }

    public void getBill(String orderId) {
        mModel.getBill(orderId);
    }

    @Override
    public void onGetBillSuccess(GetBillItem getBillItem) {
        mView.onGetBillSuccess(getBillItem);
    }

    @Override
    public void onGetBillFail(BelneviaError belneviaError) {
        mView.onGetBillFail(belneviaError);
    }
}
