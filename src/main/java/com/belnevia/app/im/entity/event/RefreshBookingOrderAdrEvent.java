package com.belnevia.app.im.entity.event;

/**
 * 刷新预约地址
 */
public class RefreshBookingOrderAdrEvent {
}
