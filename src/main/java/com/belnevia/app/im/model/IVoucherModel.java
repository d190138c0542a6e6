/*
 * Fetches the user's vouchers by sending the isValid flag and an order id, and hands back the
 * Voucher list or a BelneviaError.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.Voucher;

import java.util.List;

public interface IVoucherModel {

    void getMyVoucher(boolean isValid, String orderId);

    interface VoucherListener {

        void onVoucherSuccess(List<Voucher> vouchers);

        void onVoucherFail(BelneviaError error);

    }
}
