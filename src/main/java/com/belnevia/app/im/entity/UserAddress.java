/*
 * Builds display strings from stored region names and a street address, joined without separators.
 */
package com.belnevia.app.im.entity;

import com.belnevia.app.im.util.StringUtils;

import java.io.Serializable;

public class UserAddress implements Serializable {

	public String provinceName;
	public String provinceId;
	public String cityName;
	public String cityId;
	public String communityName;
	public String communityId;
	public String address;
	public String districtName;
	public String districtId;
	public String fullAddress;

	/**
	 * 返回用户地址.(除省份以外的部分)
	 */
	public String getShortAddress() {
		// District is left out as well, and each blank part is skipped, so city C, a blank
		// community and address D yield CD.
		StringBuilder sb = new StringBuilder();
		if (!StringUtils.isBlank(cityName)) {
			sb.append(cityName);
		}

		if (!StringUtils.isBlank(communityName)) {
			sb.append(communityName);
		}

		if (!StringUtils.isBlank(address)) {
			sb.append(address);
		}

		return sb.toString();
	}

	/**
	 * Returns the cached value, which stays stale, or null, until updateFullAddress runs after the
	 * fields change.
	 */
	public String getFullAddress() {
		return fullAddress;
	}

	public void updateFullAddress() {
		StringBuilder sb = new StringBuilder();
		if (!StringUtils.isBlank(provinceName)) {
			sb.append(provinceName);
		}

		if (!StringUtils.isBlank(cityName)) {
			sb.append(cityName);
		}
		
		if (!StringUtils.isBlank(communityName)) {
			sb.append(communityName);
		}
		
		if (!StringUtils.isBlank(address)) {
			sb.append(address);
		}

		// Uses the same order as getShortAddress with province first, and district is still not
		// included.
		fullAddress = sb.toString();
	}
}
