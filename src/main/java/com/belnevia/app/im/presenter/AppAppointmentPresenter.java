/*
 * Passes an appointment request from the view to an AppAppointmentModel. It relays the model's
 * success or failure callback back to the view unchanged.
 */
package com.belnevia.app.im.presenter;

import com.belnevia.app.im.activity.iview.IAppAppointmentView;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.model.IAppAppointmentModel;
import com.belnevia.app.im.model.impl.AppAppointmentModel;

public class AppAppointmentPresenter implements IAppAppointmentModel.OnAppAppointmentListener {
    IAppAppointmentView mView;
    IAppAppointmentModel mModel;

    public AppAppointmentPresenter(IAppAppointmentView pView) {
        mView = pView;
        // Registers this presenter as the model's listener, so the model's callbacks land in the
        // two overrides below.
        mModel = new AppAppointmentModel(this);
    }

    public void appAppointment() {
        mModel.appAppointment();
    }

    @Override
    public void onAppAppointmentSuccess() {
        mView.onAppAppointmentSuccess();
    }

    @Override
    public void onAppAppointmentFail(BelneviaError belneviaError) {
        mView.onAppAppointmentFail(belneviaError);
    }
}
