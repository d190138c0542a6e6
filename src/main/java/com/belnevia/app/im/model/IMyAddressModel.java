/*
 * Pairs two address calls, each with its own listener: addAddress saves a UserAddress and reports
 * only success or a BelneviaError, while getAddress reads one UserAddress back.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.UserAddress;

public interface IMyAddressModel {

    void addAddress(UserAddress userAddress);

    void getAddress();

    interface OnAddAddressListener {

        void onAddAddress();

        void onAddAddressError(BelneviaError error);

    }

    interface OnGetAddressListener {

        void onGetAddress(UserAddress address);

        void onGetAddressError(BelneviaError error);

    }
}
