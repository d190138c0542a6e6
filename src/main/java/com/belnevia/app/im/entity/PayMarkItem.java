/*
 * Serializable record of an order marked as paid, with contacts, service times, and the trade and
 * paid amounts as doubles.
 */
package com.belnevia.app.im.entity;

import java.io.Serializable;

public class PayMarkItem implements Serializable {

	public String orderNumber;
	public String iteContact;
	public String status;
	public String startTime;
	public String endTime;
	public double summoney;// 交易金额
	public String contactPhone;
	public String siteContactPhone;
	public String contactAddress;
	public double realPrice;// 付款金额
	public String paidMarkTime;
	public boolean isPaidMark;

}
