package com.belnevia.app.im.entity;

import java.io.Serializable;

/**
 * The card of a paid or cancelled service order.
 */
public class PaySuccessMessage implements Serializable {

    public String orderNumber;
    public String summoney;
    public String scheduleTime;
    public String serviceName;
    public String userMemo;
    public String contact;
    public String contactPhone;
}
