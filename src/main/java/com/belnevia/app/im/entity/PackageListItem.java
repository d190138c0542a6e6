/*
 * Serializable record of one stored package: time, carrier name, detail URL and bill.
 */
package com.belnevia.app.im.entity;

import java.io.Serializable;

public class PackageListItem implements Serializable {

	public String storeTime;
	public String expressName;
	public String expressDetailUrl;
	public String bill;
}
