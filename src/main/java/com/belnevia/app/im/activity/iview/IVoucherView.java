/*
 * Callbacks delivering a list of Voucher objects on success, or a BelneviaError on failure;
 * UseCouponDialog implements it.
 */
package com.belnevia.app.im.activity.iview;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.Voucher;

import java.util.List;

public interface IVoucherView {
    public void onVoucherSuccess(List<Voucher> belneviaVoucherList);
    public void onVoucherFail(BelneviaError error);
}
