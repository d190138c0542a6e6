/*
 * Callbacks reporting a booking order's outcome: success with no data, or failure carrying a
 * BelneviaError.
 */
package com.belnevia.app.im.activity.iview;

import com.belnevia.app.im.entity.BelneviaError;

public interface IBookingOrderView {
    public void onBookingOrderSuccess();
    public void onBookingOrderFail(BelneviaError error);
}
