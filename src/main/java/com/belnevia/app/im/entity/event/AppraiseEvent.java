/*
 * Carries the id of the order to appraise, fixed in the constructor.
 */
package com.belnevia.app.im.entity.event;

/**
 * H5页面评价订单
 */
public class AppraiseEvent {

    private String orderid;

    public AppraiseEvent(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderid() {
        return orderid;
    }
}
