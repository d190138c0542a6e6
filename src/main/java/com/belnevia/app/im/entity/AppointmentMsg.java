package com.belnevia.app.im.entity;

/**
 * The BOOKING_SUCCESS chat message; its fields are at the top level.
 */
public class AppointmentMsg {

    public String dueTime;
    public String remindContent;
    public String providerPhone;

    public String getDueTime() {
        return dueTime;
    }

    public String getRemindContent() {
        return remindContent;
    }

    public String getProviderPhone() {
        return providerPhone;
    }
}
