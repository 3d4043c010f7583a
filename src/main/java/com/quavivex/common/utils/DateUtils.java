/*
 * Converts between Date and text with SimpleDateFormat in Locale.US, so digits do not follow the
 * device locale. The two fixed patterns serve the forms (date and time) and the deadlines (day
 * only).
 */
package com.quavivex.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * The text in the pattern as a date, or null when it does not fit the pattern.
	 */
	public static Date toDate(String text, String pattern) {
		try {
			// DateFormat.parse reads from the start and may leave trailing text unread, so text
			// with seconds after HH:mm still parses with that pattern. Only ParseException becomes
			// null.
			return new SimpleDateFormat(pattern, Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String format(Date date, String pattern) {
		// A null date gives the empty string rather than failing, so a field with no value shows
		// blank.
		return date == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	/**
	 * Date and time as the forms enter them: yyyy-MM-dd HH:mm.
	 */
	public static String getLongDate(Date date) {
		return format(date, "yyyy-MM-dd HH:mm");
	}

	/**
	 * The day of a deadline: yyyy-MM-dd.
	 */
	public static String getTimeStr(Date date) {
		return format(date, "yyyy-MM-dd");
	}
}
