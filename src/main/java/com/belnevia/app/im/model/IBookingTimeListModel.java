/*
 * Fetches the bookable times without arguments and hands them to the listener as a BookingTimeItem
 * list, or hands it a BelneviaError on failure.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BookingTimeItem;

import java.util.List;

public interface IBookingTimeListModel {

    void bookingTimeList();

    interface OnBookingTimeListListener {

        void onBookingTimeListSuccess(List<BookingTimeItem> list);

        void onBookingTimeListFail(BelneviaError error);

    }
}
