package com.belnevia.app.im.entity.event;

/**
 * H5页面购买会员
 */
public class JSBuyVipEvent {
}
