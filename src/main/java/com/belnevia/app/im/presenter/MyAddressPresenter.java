/*
 * Links an address view to MyAddressModel, which it builds with itself as both the add listener
 * and the get listener. Every model callback therefore lands here and goes on to the matching view
 * method.
 */
package com.belnevia.app.im.presenter;

import android.content.Context;

import com.belnevia.app.im.activity.iview.IMyAddressView;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.UserAddress;
import com.belnevia.app.im.model.IMyAddressModel;
import com.belnevia.app.im.model.impl.MyAddressModel;
import com.belnevia.app.im.util.StringUtils;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;

/**
 * saveAddress reads the edited address from the view and sends it only when a community is chosen
 * and the detail text is filled; addUserAddress sends the given address as it is.
 */
public class MyAddressPresenter implements IMyAddressModel.OnAddAddressListener, IMyAddressModel.OnGetAddressListener {
    Context mContext;
    IMyAddressView mView;
    IMyAddressModel mModel;

    public MyAddressPresenter(Context pContext, IMyAddressView pView) {
        mContext = pContext;
        mView = pView;
        mModel = new MyAddressModel(this, this);
    }

    /**
     * The answer comes back later through onGetAddress or onGetAddressError.
     */
    public void getUserAddress() {
        mModel.getAddress();
    }

    /**
     * Returns false after a toast when a check fails, and true once the address is sent. True only
     * means the request left; the outcome comes later through onAddAddress or onAddAddressError.
     */
    public boolean saveAddress() {
        UserAddress lAddress = mView.getAddress();
        // A null address from the view counts as a missing community, so it shows the same toast.
        if (lAddress == null || StringUtils.isBlank(lAddress.communityId)) {
            ToastOfJH.showToast(mContext, "请选择小区");
            return false;
        }
        if (StringUtils.isBlank(lAddress.address)) {
            ToastOfJH.showToast(mContext, "请输入详细地址");
            return false;
        }
        mModel.addAddress(lAddress);
        return true;
    }

    public void addUserAddress(UserAddress pAddress) {
        mModel.addAddress(pAddress);
    }

    @Override
    public void onAddAddress() {
        mView.onAddAddressSuccess();
    }

    @Override
    public void onAddAddressError(BelneviaError error) {
        mView.onAddAddressError(error);
    }

    @Override
    public void onGetAddress(UserAddress address) {
        mView.onGetAddress(address);
    }

    @Override
    public void onGetAddressError(BelneviaError error) {
        mView.onGetAddressError(error);
    }
}
