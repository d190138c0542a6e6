/*
 * Loads the bookable time slots with a parameterless POST and hands them to
 * OnBookingTimeListListener. A reply flagged by hasError turns into onBookingTimeListFail with
 * getError. A transport failure turns into the error from BelneviaError.getNetworkError(), and any
 * other reply is parsed into BookingTimeItem objects.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BookingTimeItem;
import com.belnevia.app.im.model.IBookingTimeListModel;
import com.belnevia.app.im.network.BasePostRequest;
import com.belnevia.app.im.util.JsonUtil;

public class BookingTimeListModel extends BaseModel implements IBookingTimeListModel {
    private static final String BOOKING_TIME_LIST_URL = BASE_URL + "/order/app/bookingTimeList";
    private OnBookingTimeListListener mListener;

    public BookingTimeListModel(OnBookingTimeListListener pListener) {
        mListener = pListener;
    }

    @Override
    public void bookingTimeList() {
        BasePostRequest request = new BasePostRequest(BOOKING_TIME_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (hasError(response)) {
                    mListener.onBookingTimeListFail(getError());
                } else {
                    // Parsing runs only after hasError let the reply through, and parseJson2List
                    // reads the whole response string.
                    mListener.onBookingTimeListSuccess(JsonUtil.parseJson2List(response, BookingTimeItem.class));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onBookingTimeListFail(BelneviaError.getNetworkError());
            }
        }, null);
        syncRequest(request);
    }
}
