/*
 * Tells whether text is null or holds only whitespace, so "  " counts as empty.
 */
package com.quavivex.common.utils;

public class StringUtils {

	public static boolean isNullOrEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}
}
