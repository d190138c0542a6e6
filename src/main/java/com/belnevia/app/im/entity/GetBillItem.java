/*
 * Serializable bill summary with a quote flag, amount, memo and discount text.
 */
package com.belnevia.app.im.entity;

import java.io.Serializable;

public class GetBillItem implements Serializable {
	public boolean quote;
	public String summoney;
	public String userMemo;
	public String discount;// 折扣说明
}
