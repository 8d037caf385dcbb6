package com.fensarel.nwapp_ds.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Formatting of time texts.
 */
public class Formator {

    /**
     * Reads time in fromPattern, moves it by amount units of the Calendar field (e.g.
     * Calendar.HOUR_OF_DAY or Calendar.MINUTE) and writes it in toPattern. For example
     * ("2021-03-15 08", "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, Calendar.HOUR_OF_DAY) gives
     * "2021-03-15 00". Text that does not parse is returned as it is.
     */
    public static String getTimeStrByAmount(String time, String fromPattern, String toPattern, int amount, int field) {
        Date date = DateUtils.parseDate(time, fromPattern);
        if (date == null) {
            return time;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return DateUtils.format(calendar.getTime(), toPattern);
    }
}
