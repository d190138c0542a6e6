package com.belnevia.app.im.activity.iview;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.UserAddress;

/**
 * getAddress supplies the edited address to save; the other methods receive the results.
 */
public interface IMyAddressView {
    public UserAddress getAddress();
    public void onAddAddressSuccess();
    public void onAddAddressError(BelneviaError error);
    public void onGetAddress(UserAddress address);
    public void onGetAddressError(BelneviaError error);
}
