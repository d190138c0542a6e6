package com.belnevia.app.im.util;

import android.os.SystemClock;

public class CommonUtils {

	private static long lastClickTime;

	/**
	 * true when called again within 800ms of the last accepted click (one window for all buttons)
	 */
	public static boolean isFastDoubleClick() {
		long now = SystemClock.elapsedRealtime();
		if (lastClickTime != 0 && now - lastClickTime < 800) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}
