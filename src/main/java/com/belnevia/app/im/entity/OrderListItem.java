/*
 * Serializable record of one order as shown in a list, with every value except payFlag held as a
 * String.
 */
package com.belnevia.app.im.entity;

import java.io.Serializable;

public class OrderListItem implements Serializable {

    public String serviceTime;
    public String summoney;
    public String status;
    public String statusDesc;
    public String orderNumber;
    public String orderId;
    public String serviceName;
    public String orderTime;
    public boolean payFlag;

    /**
     * Status codes are plain String constants, and status is a String too, so nothing limits it to
     * this set and matching must be exact.
     */
    public static final String MERCHANT_RECEIVE = "MERCHANT_RECEIVE";// 服务商接单
    public static final String REFUND = "REFUND";// 退款
    public static final String PAD_FAIL = "PAD_FAIL";
    public static final String CANCEL = "CANCEL";// 取消
    public static final String PAID = "PAID";// 已付款
    public static final String WAITFORPAY = "WAITFORPAY";// 待支付
    public static final String COMPLETE = "COMPLETE";// 订单完成
    public static final String DABAIAPPOINT = "DABAIAPPOINT";// 平台接单
    public static final String SERVICERAPPOINT = "SERVICERAPPOINT";// 已预约
    public static final String SERVICECOMPLETE = "SERVICECOMPLETE";// 订单完成
    public static final String APPOINTANDPAY = "APPOINTANDPAY";// 预约并支付
    /**
     * Lower-case group keys for filtering orders, kept apart from the upper-case status codes
     * above.
     */
    public static final String ORDER_STATE_ALL = "all";// 所有订单
    public static final String ORDER_STATE_UNFINISHED = "unfinished";// 未完成订单
    public static final String ORDER_STATE_FINISHED = "finished";// 已完成订单

}
