/*
 * Sends an appointment request that takes no arguments; the listener hears either success or a
 * BelneviaError.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;

public interface IAppAppointmentModel {

    void appAppointment();

    interface OnAppAppointmentListener {

        void onAppAppointmentSuccess();

        void onAppAppointmentFail(BelneviaError error);

    }
}
