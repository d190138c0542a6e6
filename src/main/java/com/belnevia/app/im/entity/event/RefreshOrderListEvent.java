package com.belnevia.app.im.entity.event;

/**
 * 刷新订单列表
 */
public class RefreshOrderListEvent {
}
