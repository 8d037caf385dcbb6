package com.fensarel.nwapp_ds.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers on epoch milliseconds. Patterns are SimpleDateFormat patterns, read and written in
 * the device's time zone, which for this app's users is Beijing time. The server speaks UTC: its
 * times are the same wall-clock reading 8 hours earlier, so bjToUtc moves a time back 8 hours and
 * utcToBj forward 8 hours (China keeps no daylight saving time).
 */
public class DateUtils {

    private static final long HOUR = 60 * 60 * 1000L;
    private static final long MINUTE = 60 * 1000L;
    /**
     * Beijing time is UTC+8.
     */
    private static final long BJ_OFFSET = 8 * HOUR;

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static SimpleDateFormat formatter(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    public static String format(long time, String pattern) {
        return formatter(pattern).format(new Date(time));
    }

    public static String format(Date date, String pattern) {
        return formatter(pattern).format(date);
    }

    /**
     * A time given as the text of its epoch milliseconds, as some beans keep it.
     */
    public static String format(String millis, String pattern) {
        return format(Long.parseLong(millis.trim()), pattern);
    }

    /**
     * The current time in the given pattern.
     */
    public static String formatNow(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    /**
     * Reads text in the given pattern; text after the pattern's end is ignored. Null when the
     * text does not start with the pattern.
     */
    public static Date parseDate(String text, String pattern) {
        try {
            return formatter(pattern).parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Like parseDate, in milliseconds; 0 when the text does not start with the pattern.
     */
    public static long parseLongDate(String text, String pattern) {
        Date date = parseDate(text, pattern);
        return date == null ? 0 : date.getTime();
    }

    /**
     * Rewrites text from one pattern to another, e.g. "2021-03-15 08:00:00" from
     * "yyyy-MM-dd HH:mm:ss" to "MM月dd日" gives "03月15日". Text that does not parse is returned
     * as it is.
     */
    public static String reformat(String text, String fromPattern, String toPattern) {
        Date date = parseDate(text, fromPattern);
        return date == null ? text : format(date, toPattern);
    }

    public static long addHours(long time, int hours) {
        return time + hours * HOUR;
    }

    public static String addHoursFormat(long time, int hours, String pattern) {
        return format(addHours(time, hours), pattern);
    }

    public static String addMinuteFormat(long time, int minutes, String pattern) {
        return format(time + minutes * MINUTE, pattern);
    }

    /**
     * Beijing time to UTC: 8 hours earlier.
     */
    public static long bjToUtc(long time) {
        return time - BJ_OFFSET;
    }

    /**
     * UTC to Beijing time: 8 hours later.
     */
    public static long utcToBj(long time) {
        return time + BJ_OFFSET;
    }

    /**
     * A UTC time text to Beijing time in the same pattern, e.g. "2021-03-15 00:00:00" gives
     * "2021-03-15 08:00:00".
     */
    public static String utcToBj(String text, String pattern) {
        return utcToBj(text, pattern, pattern);
    }

    /**
     * A UTC time text in fromPattern to Beijing time in toPattern.
     */
    public static String utcToBj(String text, String fromPattern, String toPattern) {
        Date date = parseDate(text, fromPattern);
        return date == null ? text : format(utcToBj(date.getTime()), toPattern);
    }

    /**
     * The time cut down to the last whole 5 minutes, e.g. 10:38:20 gives 10:35:00.
     */
    public static long getTimeRound5Min(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) / 5 * 5);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The weekday of the time, "周一" to "周日".
     */
    public static String getDayOfWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The number of calendar days from the first time's date to the second's, negative when the
     * second is earlier.
     */
    public static int calcDaysInterval(long from, long to) {
        return (int) Math.round((startOfDay(to) - startOfDay(from)) / (24.0 * HOUR));
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
