/*
 * Serializable holder of a booked order's details, all kept as strings, including the amount in
 * summoney.
 */
package com.belnevia.app.im.entity;

import java.io.Serializable;

public class BookingOrderItem implements Serializable {

    public String orderId;
    public String orderNumber;
    public String scheduleTime;
    public String serviceName;
    public String userMemo;
    public String contact;
    public String contactPhone;
    public String summoney;
}
