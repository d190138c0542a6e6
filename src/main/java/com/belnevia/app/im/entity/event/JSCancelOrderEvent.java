package com.belnevia.app.im.entity.event;

/**
 * H5页面取消订单
 */
public class JSCancelOrderEvent {
}
