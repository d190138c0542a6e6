/*
 * Posts an appointment request with no form parameters and turns the reply into a callback on the
 * listener given to the constructor. A reply that hasError flags becomes onAppAppointmentFail with
 * getError, and any other reply becomes onAppAppointmentSuccess. A Volley transport failure
 * becomes onAppAppointmentFail with BelneviaError.getNetworkError().
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.model.IAppAppointmentModel;
import com.belnevia.app.im.network.BasePostRequest;

public class AppAppointmentModel extends BaseModel implements IAppAppointmentModel {
    private static final String APP_APPOINTMENT_URL = BASE_URL + "/order/app/appAppointment";
    private OnAppAppointmentListener mListener;

    public AppAppointmentModel(OnAppAppointmentListener pListener) {
        mListener = pListener;
    }

    @Override
    public void appAppointment() {
        BasePostRequest request = new BasePostRequest(APP_APPOINTMENT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (hasError(response)) {
                    mListener.onAppAppointmentFail(getError());
                } else {
                    mListener.onAppAppointmentSuccess();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onAppAppointmentFail(BelneviaError.getNetworkError());
            }
        }, null);
        syncRequest(request);
    }
}
