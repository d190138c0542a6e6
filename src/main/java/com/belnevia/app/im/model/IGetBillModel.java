/*
 * Fetches the bill for an order id and returns a GetBillItem or a BelneviaError to
 * OnGetBillListener.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.GetBillItem;

public interface IGetBillModel {

    void getBill(String orderId);

    interface OnGetBillListener {

        void onGetBillSuccess(GetBillItem getBillItem);

        void onGetBillFail(BelneviaError error);

    }
}
