package com.fensarel.nwapp_ds.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers on Date objects, with the pattern first. Device time zone, like DateUtils.
 */
public class DateUtil {

    /**
     * The date moved by the given number of hours.
     */
    public static Date calculateByHour(Date date, int hours) {
        return new Date(date.getTime() + hours * 60 * 60 * 1000L);
    }

    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * The current time in the given pattern.
     */
    public static String date2String(String pattern) {
        return format(pattern, new Date());
    }

    public static String date2String(String pattern, Date date) {
        return format(pattern, date);
    }
}
