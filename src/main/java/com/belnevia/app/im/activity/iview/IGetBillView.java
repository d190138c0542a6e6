/*
 * Callback contract for fetching a bill: one method receives the bill, the other the server error.
 */
package com.belnevia.app.im.activity.iview;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.GetBillItem;

public interface IGetBillView {
    public void onGetBillSuccess(GetBillItem getBillItem);
    public void onGetBillFail(BelneviaError error);
}
