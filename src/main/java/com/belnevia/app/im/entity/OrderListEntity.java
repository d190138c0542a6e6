/*
 * A list of order rows together with a separate total count.
 */
package com.belnevia.app.im.entity;

import java.util.List;

public class OrderListEntity {

	public int totalCount;
	public List<OrderListItem> recordList;
}
