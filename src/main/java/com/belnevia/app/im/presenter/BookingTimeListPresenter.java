/*
 * Asks a BookingTimeListModel for the available booking times. The model's list, or its error,
 * goes to the view unchanged through the listener callbacks.
 */
package com.belnevia.app.im.presenter;

import com.belnevia.app.im.activity.iview.IBookingTimeListView;
import com.belnevia.app.im.entity.BookingTimeItem;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.model.IBookingTimeListModel;
import com.belnevia.app.im.model.impl.BookingTimeListModel;

import java.util.List;

public class BookingTimeListPresenter implements IBookingTimeListModel.OnBookingTimeListListener {
    IBookingTimeListView mView;
    IBookingTimeListModel mModel;

    public BookingTimeListPresenter(IBookingTimeListView pView) {
        mView = pView;
        // Registers this presenter as the model's listener; bookingTimeList only triggers the
        // request, and the results arrive later in the overrides below.
        mModel = new BookingTimeListModel(this);
    }

    public void bookingTimeList() {
        mModel.bookingTimeList();
    }

    @Override
    public void onBookingTimeListSuccess(List<BookingTimeItem> pList) {
        // Passes the model's list through as given, without filtering or checking it for null or
        // emptiness.
        mView.onBookingTimeListSuccess(pList);
    }

    @Override
    public void onBookingTimeListFail(BelneviaError belneviaError) {
        mView.onBookingTimeListFail(belneviaError);
    }
}
