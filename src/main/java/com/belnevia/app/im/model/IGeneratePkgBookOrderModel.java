/*
 * Creates a delivery order for a chosen day and time slot, and passes the new PkgBookOrderItem, or
 * a BelneviaError, to the listener.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.PkgBookOrderItem;

public interface IGeneratePkgBookOrderModel {

    void generatePkgBookOrder(String bookDate, String bookTimeLine);

    interface OnGeneratePkgBookOrderListener {

        void onGeneratePkgBookOrderSuccess(PkgBookOrderItem pkgBookOrderItem);

        void onGeneratePkgBookOrderFail(BelneviaError error);

    }
}
