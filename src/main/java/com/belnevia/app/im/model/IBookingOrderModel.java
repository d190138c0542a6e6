/*
 * Books an order from a BookingItem; OnBookingOrderListener receives either success, with no data,
 * or the BelneviaError of the failure.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BookingItem;

public interface IBookingOrderModel {

    void bookingOrder(BookingItem bookingItem);

    interface OnBookingOrderListener {

        void onBookingOrderSuccess();

        void onBookingOrderFail(BelneviaError error);

    }
}
