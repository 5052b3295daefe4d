/*
 * Provides millisecond and second constants, unit labels loaded from the app's string resources,
 * and SimpleDateFormat helpers that turn epoch milliseconds into text. getListTime picks a
 * relative label from the time elapsed until now and falls back to a yyyy-MM-dd date. It reuses
 * the static msgCalendar and yearFormat, which getRealtime also shares. The labels are read when
 * the class initializes, so FansApplication.getInstance() must already return the application by
 * the first use of any member.
 */
package com.cyvalia.common.utils;

import com.cyvalia.FansApplication;
import com.cyvalia.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
	/** 一秒钟有多少毫秒 */
    public static final int MS_OF_SECOND = 1000;
    /** 一小时有多少毫秒 */
    public static final int MS_OF_HOUR = 60 * 60 * MS_OF_SECOND;
    /** 一天有多少毫秒 */
    public static final int MS_OF_DAY = 24 * MS_OF_HOUR;
    /** 一分钟有多少毫秒 */
    public static final int MS_OF_MIN = 60 * MS_OF_SECOND;
    /** 一小时有多少秒 */
    public static final int SECONDS_OF_HOUR = 60 * 60;
    /** 一天有多少秒 */
    public static final int SECONDS_OF_DAY = 24 * 60 * 60;
    /**
	 * 毫秒为单位的分钟
	 */
	public static int MILL_MIN = 60 * 1000;
	/**
	 * 毫秒为单位的小时
	 */
	public static int MILL_HOUR = MILL_MIN * 60;
	/**
	 * 毫秒为单位的天数
	 */
	public static int MILL_DAY = MILL_HOUR * 24;
	/**
	 * Computed in int arithmetic as 86,400,000, which fits in an int, then widened to long.
	 */
	public static final long ONE_DAY = 1000 * 60 * 60 * 24;

	public static String JUST_NOW = FansApplication.getInstance().getString(R.string.just_now);// 刚刚
	public static String MIN = FansApplication.getInstance().getString(R.string.min);// 分钟
	public static String HOUR = FansApplication.getInstance().getString(R.string.hour);// 小时
	public static String DAY = FansApplication.getInstance().getString(R.string.day);// 日
	public static String MONTH = FansApplication.getInstance().getString(R.string.month);// 月
	public static String YEAR = FansApplication.getInstance().getString(R.string.year);// 年
	public static String YESTER_DAY = FansApplication.getInstance().getString(R.string.yesterday);// 昨天
	public static String THE_DAY_BEFORE_YESTER_DAY = FansApplication.getInstance().getString(R.string.the_day_before_yesterday);// 前天
	public static String TODAY = FansApplication.getInstance().getString(R.string.today);// 今天
	public static String DATE_FORMAT = FansApplication.getInstance().getString(R.string.date_format);// 日期格式
	public static String YEAR_FORMAT = "yyyy-MM-dd";// 日期格式
	public static Calendar msgCalendar = null;

	private TimeUtils(){}

	public static String getStrTime(long time,String format){
		// A new formatter is created for each call, using the default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date(time));
	}

	/**
	 * Produces the same result as getStrTime(long, String) for the same arguments.
	 */
	public static String getStrDate(long time,String format){
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date(time));
	}

	/**
	 * 时间转换为时分
	 * @param time
	 * @return
	 */
	public static String getStrTime(long time){
		SimpleDateFormat sdf = new SimpleDateFormat("HH时mm分");
		return sdf.format(new Date(time));
	}

	/**
	 * 时间转中文格式   年月日
	 * @param time
	 * @return
	 */
	public static String getStrDate(long time){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		return sdf.format(new Date(time));
	}

	/**
	 * 时间转简单格式   年-月-日
	 * @param time
	 * @return
	 */
	public static String getStrDatetype(long time){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(time));
	}

	/**
	 * 时间转 标准格式   年-月-日  小时:分钟:秒
	 * @param time
	 * @return
	 */
	public static String getAllTime(long time){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(time));
	}


	public static SimpleDateFormat dayFormat = null;
	public static SimpleDateFormat dateFormat = null;
	public static SimpleDateFormat yearFormat = null;
	public static String YEAR_MONTH_FORMAT_NORMAL = "yyyy年MM月dd日";
	public static String YEAR_MONTH_FORMAT_TYPE1 = "yyyy-MM-dd";
	public static String MONTH_DAY_FORMAT_TYPE1 = "MM-dd";
	public static String HOUR_MIN_FORMAT_NORMAL = "HH时mm分";
	public static String HOUR_MIN_FORMAT_TYPE1 = "HH:mm";


	public static String getListTime(long time) {
		long now = System.currentTimeMillis();
		long msg = time;
		Calendar.getInstance();
		if (msgCalendar == null) {
			msgCalendar = Calendar.getInstance();
		}
		msgCalendar.setTimeInMillis(time);

		// Each step truncates: 125,000 ms elapsed gives 125 seconds, 2 minutes and 0 hours, so the
		// label is "2" plus MIN.
		long calSeconds = (now - msg) / 1000;
		long calMins = calSeconds / 60;
		long calHours = calMins / 60;

		String dateType = "";

		// 一分钟内显示“刚刚”，一小时内显示分钟，48小时内显示小时，否则显示年-月-日
		if (calSeconds < 60) {
			// A time in the future gives a negative difference and also lands here.
			return JUST_NOW;
		} else if (calMins < 60) {
			return calMins + MIN;
		} else if (calHours < 48) {
			// Hours run up to 47, so 47 hours 59 minutes still shows "47" plus HOUR; from 48 hours
			// on, the date is shown instead.
			return calHours + HOUR;
		} else {
			if(yearFormat==null){
				yearFormat = new SimpleDateFormat(YEAR_FORMAT);
			}
			// msgCalendar holds the message time, which is formatted as yyyy-MM-dd in the default
			// time zone.
			dateType = yearFormat.format(msgCalendar.getTime());
		}

		String tvStr = dateType;
		if (tvStr == null) {
			tvStr = "";
		}
		return tvStr + "";

    }
	
	/**
	 * Always formats as yyyy-MM-dd whatever the elapsed time, using the same shared calendar and
	 * formatter as getListTime.
	 */
	public static String getRealtime(long time) {
		if (msgCalendar == null) {
			msgCalendar = Calendar.getInstance();
		}
		msgCalendar.setTimeInMillis(time);
		if (yearFormat == null) {
			yearFormat = new SimpleDateFormat(YEAR_FORMAT);
		}
        String dateType = yearFormat.format(msgCalendar.getTime());
		return dateType+"";
    }
	
	private static boolean isSameHalfDay(Calendar now, Calendar msg) {
		int nowHour = now.get(Calendar.HOUR_OF_DAY);
		int msgHOur = msg.get(Calendar.HOUR_OF_DAY);
		// Hour 12 satisfies both halves, so a message at noon matches any current hour.
		return ((msgHOur <= 12) & (nowHour <= 12)) || ((msgHOur >= 12) & (nowHour >= 12));
	}

	private static boolean isSameDay(Calendar now, Calendar msg) {
		int nowDay = now.get(Calendar.DAY_OF_YEAR);
		int msgDay = msg.get(Calendar.DAY_OF_YEAR);
		// Only DAY_OF_YEAR is compared and the year is not checked; the same holds for isYesterDay
		// and isTheDayBeforeYesterDay.
		return nowDay == msgDay;
	}
	
	private static boolean isYesterDay(Calendar now, Calendar msg) {
		int nowDay = now.get(Calendar.DAY_OF_YEAR);
		int msgDay = msg.get(Calendar.DAY_OF_YEAR);
		return nowDay - msgDay == 1;
	}
	
	private static boolean isTheDayBeforeYesterDay(Calendar now, Calendar msg) {
		int nowDay = now.get(Calendar.DAY_OF_YEAR);
		int msgDay = msg.get(Calendar.DAY_OF_YEAR);
		return nowDay - msgDay == 2;
	}
	
	private static boolean isSameYear(Calendar now, Calendar msg) {
		int nowYear = now.get(Calendar.YEAR);
		int msgYear = msg.get(Calendar.YEAR);
		return nowYear == msgYear;
	}
	
	public int getDeadHour(long timeDistance){
		// Hours left after whole days: 90,061,000 ms (1 day, 1 h, 1 min, 1 s) leaves 3,661,000,
		// and dividing by MS_OF_HOUR gives 1.
		int hour = (int)(timeDistance % ONE_DAY)/TimeUtils.MS_OF_HOUR;
		
		return hour;
	}
	
	public int getDeadMinute(long timeDistance){
		// With the same example, 3,661,000 % 3,600,000 = 61,000, and dividing by MS_OF_MIN gives 1
		// minute.
		int minute = (int)(timeDistance % ONE_DAY) % TimeUtils.MS_OF_HOUR / MS_OF_MIN;
		return minute;
	}
	
	public int getDeadMills(long timeDistance){
		// With the same example, 61,000 % 60,000 = 1,000, and dividing by MS_OF_SECOND gives 1,
		// the whole seconds within the minute.
		int mills = (int)(timeDistance % ONE_DAY) % TimeUtils.MS_OF_HOUR % MS_OF_MIN / MS_OF_SECOND;
		return mills;
	}
}
