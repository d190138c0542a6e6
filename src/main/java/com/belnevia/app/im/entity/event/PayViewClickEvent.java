/*
 * Event object carrying the IM message whose online-payment view was clicked, and the message can
 * be replaced through its setter.
 */
package com.belnevia.app.im.entity.event;

import com.alibaba.mobileim.conversation.YWMessage;

/**
 * 点击在线支付
 * 
 */

public class PayViewClickEvent {
	private YWMessage payMessage;

	public PayViewClickEvent(YWMessage payMessage) {
		super();
		this.payMessage = payMessage;
	}

	public YWMessage getPayMessage() {
		return payMessage;
	}

	public void setPayMessage(YWMessage payMessage) {
		this.payMessage = payMessage;
	}

}
