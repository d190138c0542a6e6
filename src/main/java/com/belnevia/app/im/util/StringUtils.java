/*
 * Null-safe emptiness checks; isBlank also treats a string that is empty after trim as empty.
 */
package com.belnevia.app.im.util;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
