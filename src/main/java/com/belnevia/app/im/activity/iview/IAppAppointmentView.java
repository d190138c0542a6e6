/*
 * Callbacks through which an appointment request reports success, or failure with a BelneviaError.
 */
package com.belnevia.app.im.activity.iview;

import com.belnevia.app.im.entity.BelneviaError;

public interface IAppAppointmentView {
    public void onAppAppointmentSuccess();
    public void onAppAppointmentFail(BelneviaError error);
}
