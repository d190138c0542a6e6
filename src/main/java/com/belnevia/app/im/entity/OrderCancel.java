/*
 * Serializable holder for a cancelled order's number, scheduled time and description, read through
 * getters.
 */
package com.belnevia.app.im.entity;

import java.io.Serializable;

public class OrderCancel implements Serializable {

    public String orderNumber;
    public String scheduleTime;
    public String orderDesc;

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public String getOrderDesc() {
        return orderDesc;
    }
}
