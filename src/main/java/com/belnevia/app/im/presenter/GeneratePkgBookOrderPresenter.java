/*
 * Asks a GeneratePkgBookOrderModel to create a package booking order for a chosen date and time
 * slot. The generated order, or an error, is relayed to the view unchanged.
 */
package com.belnevia.app.im.presenter;

import com.belnevia.app.im.activity.iview.IGeneratePkgBookOrderView;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.PkgBookOrderItem;
import com.belnevia.app.im.model.IGeneratePkgBookOrderModel;
import com.belnevia.app.im.model.impl.GeneratePkgBookOrderModel;

public class GeneratePkgBookOrderPresenter implements IGeneratePkgBookOrderModel.OnGeneratePkgBookOrderListener {
    IGeneratePkgBookOrderView mView;
    IGeneratePkgBookOrderModel mModel;

    public GeneratePkgBookOrderPresenter(IGeneratePkgBookOrderView pView) {
        mView = pView;
        // Registers this presenter as the model's listener, so the generated order comes back
        // through onGeneratePkgBookOrderSuccess below.
        mModel = new GeneratePkgBookOrderModel(this);
    }

    public void generatePkgBookOrder(String bookDate,String bookTimeLine) {
        // The date and time-slot strings are passed through as given; any format they need is up
        // to the model.
        mModel.generatePkgBookOrder(bookDate,bookTimeLine);
    }

    @Override
    public void onGeneratePkgBookOrderSuccess(PkgBookOrderItem pkgBookOrderItem) {
        mView.onGeneratePkgBookOrderSuccess(pkgBookOrderItem);
    }

    @Override
    public void onGeneratePkgBookOrderFail(BelneviaError belneviaError) {
        mView.onGeneratePkgBookOrderFail(belneviaError);
    }
}
