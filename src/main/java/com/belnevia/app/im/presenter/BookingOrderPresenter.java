/*
 * Sends a booking item to a BookingOrderModel and relays the model's success or failure back to
 * the view. It adds no logic of its own.
 */
package com.belnevia.app.im.presenter;

import com.belnevia.app.im.activity.iview.IBookingOrderView;
import com.belnevia.app.im.entity.BookingItem;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.model.IBookingOrderModel;
import com.belnevia.app.im.model.impl.BookingOrderModel;

public class BookingOrderPresenter implements IBookingOrderModel.OnBookingOrderListener {
    IBookingOrderView mView;
    IBookingOrderModel mModel;

    public BookingOrderPresenter(IBookingOrderView pView) {
        mView = pView;
        // Passing this makes the presenter the model's listener, so the overrides below receive
        // its results.
        mModel = new BookingOrderModel(this);
    }

    public void bookingOrder(BookingItem bookingItem) {
        mModel.bookingOrder(bookingItem);
    }


    @Override
    public void onBookingOrderSuccess() {
        mView.onBookingOrderSuccess();
    }

    @Override
    public void onBookingOrderFail(BelneviaError belneviaError) {
        mView.onBookingOrderFail(belneviaError);
    }
}
