package com.fensarel.nwapp_ds.util;

import java.util.Date;

/**
 * Date helpers on Date objects, with the pattern first; the formatting is DateUtils'.
 */
public class DateUtil {

    /**
     * The date moved by the given number of hours.
     */
    public static Date calculateByHour(Date date, int hours) {
        return new Date(date.getTime() + hours * 60 * 60 * 1000L);
    }

    public static String format(String pattern, Date date) {
        return DateUtils.format(date, pattern);
    }

    /**
     * The current time in the given pattern.
     */
    public static String date2String(String pattern) {
        return DateUtils.formatNow(pattern);
    }

    public static String date2String(String pattern, Date date) {
        return DateUtils.format(date, pattern);
    }
}
