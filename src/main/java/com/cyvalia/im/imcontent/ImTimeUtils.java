/*
 * Builds display labels for chat timestamps. Within the current year, a time today shows as
 * hour:minute, one from yesterday is prefixed with 昨天, and older ones show month-day. A timestamp
 * from an earlier year gets a full date. getTime(current, last) returns a label only when two
 * messages are more than five minutes apart and null otherwise; the dialog-list variant uses
 * shorter formats.
 */
package com.cyvalia.im.imcontent;

import com.cyvalia.common.utils.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ImTimeUtils {

	/**
	 * 5分钟
	 */
	private final static int FIVE_MIN = 1000 * 60 * 5;
	/**
	 * 1天
	 */
	private final static int A_DAY_MS = 1000 * 60 * 60 * 24;

	public static String getTime(long current, long last) {
		// A gap of exactly five minutes or less, for example four minutes, returns null, so no
		// separator label is produced.
		if (current - last > FIVE_MIN) {
			return getStringTime(current, last);
		} else {
			return null;
		}
	}

	public static String getTime(long current) {
		String ret = null;
		// Compares against the device clock, not against another message.
		if (isManyYears(System.currentTimeMillis(), current)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			ret = sdf.format(current);
		} else {
			ret = parseDate(current);
		}
		return ret;
	}

	public static String getImDialogListTime(long current) {
		String ret = null;
		if (isManyYears(System.currentTimeMillis(), current)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
			ret = sdf.format(current);
		} else {
			ret = parseImDialogListDate(current);
		}
		return ret;
	}

	private static String getStringTime(long current, long last) {
		String ret = null;
		if (isManyYears(current, last)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			ret = sdf.format(current);
		} else {
			ret = parseDate(current);
		}
		return ret;
	}

	private static String parseDate(long current) {
		String ret = null;
		try {
			Calendar now = Calendar.getInstance();
			// Milliseconds since local midnight: at 09:30:15 this is 34,215,000. Anything less
			// than that long ago counts as today.
			long ms = (now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND)) * 1000;
			long ms_now = now.getTimeInMillis();
			if (ms_now - current < ms) {
				SimpleDateFormat sd = new SimpleDateFormat("HH:mm");
				ret = sd.format(current);
			} else if (ms_now - current < A_DAY_MS + ms) {
				SimpleDateFormat sd = new SimpleDateFormat("HH:mm");
				ret = "昨天 " + sd.format(current);
			} else {
				SimpleDateFormat sd = new SimpleDateFormat("MM-dd HH:mm");
				ret = sd.format(current);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	private static String parseImDialogListDate(long current) {
		String ret = null;
		try {
			Calendar now = Calendar.getInstance();
			long ms = (now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND)) * 1000;
			long ms_now = now.getTimeInMillis();
			if (ms_now - current < ms) {
				SimpleDateFormat sd = new SimpleDateFormat("HH:mm");
				ret = sd.format(current);
			} else if (ms_now - current < A_DAY_MS + ms) {
				ret = "昨天";
			} else {
				SimpleDateFormat sd = new SimpleDateFormat("MM-dd");
				ret = sd.format(current);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	// 判断当前年份和要对比的年份是否同年
	private static boolean isManyYears(long current, long last) {
		// Returns true only when the first year is strictly greater; a timestamp in a later year
		// than the first argument gives false and is formatted as same-year.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		String currentYear = sdf.format(current);
		String lastYear = sdf.format(last);
		return (getLong(currentYear) > (getLong(lastYear)));
	}

	/**
	 * Yields 0 for any string NumberUtils does not accept as a number.
	 */
	private static long getLong(String s) {
		long ret = 0;
		if (NumberUtils.isNumber(s)) {
			ret = Long.valueOf(s);
		}
		return ret;
	}
}
