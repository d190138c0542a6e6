/*
 * Starts a membership purchase for a package id through BuyVipModelImpl. Success does nothing
 * here, and a failure shows the error text as a toast.
 */
package com.belnevia.app.im.presenter;

import com.belnevia.app.im.BelneViaApplication;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.model.BuyVipModel;
import com.belnevia.app.im.model.impl.BuyVipModelImpl;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;

public class BuyVipPresenter implements BuyVipModel.BuyVipListener {

    private BuyVipModel buyVipModel;

    public BuyVipPresenter() {
        buyVipModel = new BuyVipModelImpl(this);

    }

    public void buyVip(String packageId) {
        buyVipModel.buyVip(packageId);

    }


    @Override
    public void onBuySuccess() {
    }

    @Override
    public void onBuyFail(BelneviaError belneviaError) {
        // Uses the application instance as the toast context, so this presenter needs no activity
        // or view reference.
        ToastOfJH.showToast(BelneViaApplication.getInstance(), belneviaError.getError());
    }
}
