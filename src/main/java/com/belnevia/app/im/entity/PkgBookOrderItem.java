package com.belnevia.app.im.entity;

/**
 * The delivery order made for the stored packages.
 */
public class PkgBookOrderItem {

    public String orderId;
}
