/*
 * Serializable order data with public fields and getters. Setters exist only for the user name,
 * the address and the voucher, though every field can be assigned directly.
 */
package com.belnevia.app.im.entity;

import java.io.Serializable;

/**
 * The order of a VIP purchase card; price is a decimal number as text.
 */
public class BelneviaOrder implements Serializable {

    public String orderId;
    public String orderNumber;
    public String serviceName;
    public String orderDesc;
    /**
     * Text, not a number: callers must parse it before any arithmetic, and it may be null.
     */
    public String price;
    public String summoney;
    public String userName;
    public String address;
    public String mobile;
    /**
     * Nothing here ties useVoucher to voucher: setVoucher leaves the flag unchanged, so voucher
     * may be non-null while useVoucher is false.
     */
    public boolean useVoucher;
    public Voucher voucher;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public String getPrice() {
        return price;
    }

    public String getSummoney() {
        return summoney;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isUseVoucher() {
        return useVoucher;
    }

    public Voucher getVoucher() {
        return voucher;
    }

    public void setVoucher(Voucher voucher) {
        this.voucher = voucher;
    }
}
