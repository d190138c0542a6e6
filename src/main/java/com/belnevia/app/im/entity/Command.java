package com.belnevia.app.im.entity;

/**
 * The commandId of a chat card; the id on the wire is the constant name.
 */
public enum Command {
    PAY_SUCCESS,
    SERVICE_ORDER_CANCEL,
    VIP_PAY_SUCCESS,
    BOOKING_SUCCESS,
    ADS,
    BUY_VIP_STEP1,
    BUY_VIP_STEP2,
    SEND_VOUCHER,
    QIAN_NIU_PAY_NEED_ORDER,
    SERVICE_PRICE,
    FIRST_BOOKING_ORDER_SUCCESS,
    LAST_BOOKING_ORDER_SUCCESS,
    EXPRESS_LEFT_SERVICE,
    EXPRESSSIGNED,
    EXPRESS_NOTIFICATION,
    EXPRESS_ON_THEWAY;

    public String getValue() {
        return name();
    }

    /**
     * An unknown or null id gives EXPRESS_LEFT_SERVICE, whose card shows the "result" text as it is.
     */
    public static Command fromString(String pValue) {
        for (Command item : values()) {
            if (item.name().equals(pValue)) {
                return item;
            }
        }
        return EXPRESS_LEFT_SERVICE;
    }
}
