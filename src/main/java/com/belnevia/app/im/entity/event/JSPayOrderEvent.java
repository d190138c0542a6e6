/*
 * Carries the id of the order to pay, fixed when the event is built.
 */
package com.belnevia.app.im.entity.event;

/**
 * H5页面支付订单
 */
public class JSPayOrderEvent {

    private String orderId;

    public JSPayOrderEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
