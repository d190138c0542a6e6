/*
 * Static readers of device and app facts for request params: device id, OS release, model,
 * manifest meta-data, and version name and code. Each one catches its lookup's failure and returns
 * an empty string, or 0 for the version code.
 */
package com.belnevia.app.im.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Every String here goes into a request param, so none returns null.
 */
public class ClientInfo {

	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return nonNull(tm.getDeviceId());
		} catch (Exception e) {
			// 无READ_PHONE_STATE权限或无电话模块
			return "";
		}
	}

	public static String getOSInfo(Context context) {
		return "Android " + Build.VERSION.RELEASE;
	}

	public static String getModel(Context context) {
		return nonNull(Build.MODEL);
	}

	public static String getApplicationMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// A meta-data value of any type is turned into text, so an integer entry gives its
			// digits; no meta-data bundle or no such key gives an empty string.
			Object value = info.metaData == null ? null : info.metaData.get(key);
			return value == null ? "" : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getAppVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : nonNull(info.versionName);
	}

	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * Shared by both version getters; returns null when the package manager cannot find this
	 * package.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
