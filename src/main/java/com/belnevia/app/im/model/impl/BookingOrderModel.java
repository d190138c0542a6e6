/*
 * Books a service order by posting the fields of a BookingItem as form parameters and reporting
 * back through OnBookingOrderListener. The reply is checked with hasError: a flagged reply yields
 * onBookingOrderFail with getError, and any other reply yields onBookingOrderSuccess. A Volley
 * transport failure yields onBookingOrderFail with BelneviaError.getNetworkError().
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BookingItem;
import com.belnevia.app.im.model.IBookingOrderModel;
import com.belnevia.app.im.network.BasePostRequest;

import java.util.HashMap;

public class BookingOrderModel extends BaseModel implements IBookingOrderModel {
    private static final String BOOKING_ORDER_URL = BASE_URL + "/order/app/bookingOrder";
    private OnBookingOrderListener mListener;

    public BookingOrderModel(OnBookingOrderListener pListener) {
        mListener = pListener;
    }

    @Override
    public void bookingOrder(BookingItem bookingItem) {
        // Each of the nine BookingItem fields goes under one key, for example bookingItem.time
        // under time; since a HashMap keeps no order, the parameters have no fixed order.
        HashMap<String, String> lParams = new HashMap<String, String>();
        lParams.put("date", bookingItem.date);
        lParams.put("time", bookingItem.time);
        lParams.put("serviceId", bookingItem.serviceId);
        lParams.put("userName", bookingItem.userName);
        lParams.put("address", bookingItem.address);
        lParams.put("mobile", bookingItem.mobile);
        lParams.put("sourceType", bookingItem.sourceType);
        lParams.put("orderType", bookingItem.orderType);
        lParams.put("userMemo", bookingItem.userMemo);
        BasePostRequest request = new BasePostRequest(BOOKING_ORDER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (hasError(response)) {
                    mListener.onBookingOrderFail(getError());
                } else {
                    // Success passes nothing from the reply on to the listener.
                    mListener.onBookingOrderSuccess();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError's own details are dropped in favour of the error from
                // getNetworkError.
                mListener.onBookingOrderFail(BelneviaError.getNetworkError());
            }
        }, lParams);
        syncRequest(request);
    }
}
