package com.fensarel.nwapp_ds.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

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
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(time));
            calendar.add(field, amount);
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
    }
}
