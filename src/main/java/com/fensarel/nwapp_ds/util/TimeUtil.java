package com.fensarel.nwapp_ds.util;

import java.util.Calendar;

/**
 * Time texts for display.
 */
public class TimeUtil {

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * The weekday of the calendar's date, "星期一" to "星期日".
     */
    public static String getWeekOfDate(Calendar calendar) {
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
