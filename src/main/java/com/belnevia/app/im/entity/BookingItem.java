package com.belnevia.app.im.entity;

/**
 * A booking request; the field names are the parameter names sent.
 */
public class BookingItem {

    public String date;
    public String time;
    public String serviceId;
    public String userName;
    public String address;
    public String mobile;
    public String sourceType;
    public String orderType;
    public String userMemo;
}
