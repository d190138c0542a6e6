/*
 * Two standalone checks: whether a string fits the mainland China mobile number pattern, and
 * whether this app's process is in the foreground.
 */
package com.belnevia.app.im.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class AndroidTools {

	/**
	 * 中国大陆手机号：11位，1开头，第二位3-9
	 */
	public static boolean isMobileNO(String phone) {
		// matches needs the whole string to fit, so spaces or a +86 prefix fail: 13812345678
		// passes, 12812345678 does not.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				// Only a process named exactly as the package counts, and no list or no match
				// gives false.
				if (info.processName.equals(context.getPackageName())) {
					return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}
}
