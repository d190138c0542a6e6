/*
 * Callbacks delivering a booking time list as BookingTimeItem entries on success, or a
 * BelneviaError on failure.
 */
package com.belnevia.app.im.activity.iview;

import com.belnevia.app.im.entity.BookingTimeItem;
import com.belnevia.app.im.entity.BelneviaError;

import java.util.List;

public interface IBookingTimeListView {
    public void onBookingTimeListSuccess(List<BookingTimeItem> itemList);
    public void onBookingTimeListFail(BelneviaError error);
}
