package com.fensarel.nwapp_ds.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The time rules the screens rest on: requests carry UTC text made from Beijing time, replies are
 * shown in Beijing time, and text that does not parse is kept or read as 0. The device (and this
 * run, see the pom) is on Beijing time.
 */
public class DateUtilsTest {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    @Test
    public void convertsBetweenBeijingTimeAndUtcAcrossDayAndMonthEnds() {
        long bj = DateUtils.parseLongDate("2021-03-01 07:30", "yyyy-MM-dd HH:mm");
        // a request's observation time: Beijing 07:30 is the previous day 23:30 UTC
        assertEquals("2021-02-28 23:30:00", DateUtils.format(DateUtils.bjToUtc(bj), FULL));
        assertEquals(bj, DateUtils.utcToBj(DateUtils.bjToUtc(bj)));
        // the 24 hours before, as the any-time screens ask for them
        assertEquals("2021-02-27 23", DateUtils.format(DateUtils.addHours(DateUtils.bjToUtc(bj), -24), "yyyy-MM-dd HH"));
        // a UTC time of a reply shown in Beijing time
        assertEquals("2021年03月01日04时", DateUtils.utcToBj("2021-02-28 20:00:00", FULL, "yyyy年MM月dd日HH时"));
        assertEquals("2021-12-31 23:59:00", DateUtils.utcToBj("2021-12-31 15:59:00", FULL));
        // a true epoch (2021-03-15 00:00 UTC) kept as text in a bean, shown in Beijing time
        assertEquals("2021-03-15 08:00:00", DateUtils.format("1615766400000", FULL));
    }

    @Test
    public void reformatsTextAndKeepsWhatDoesNotParse() {
        assertEquals("03-15 08:00", DateUtils.reformat("2021-03-15 08:00:00", FULL, "MM-dd HH:mm"));
        assertEquals("暂无", DateUtils.reformat("暂无", FULL, "MM-dd HH:mm"));
        assertEquals(0, DateUtils.parseLongDate("", "yyyy-MM-dd HH"));
        assertEquals(DateUtils.parseLongDate("2021-03-15 08", "yyyy-MM-dd HH"),
                DateUtils.parseLongDate("2021-03-15 08:00:00", "yyyy-MM-dd HH"));
    }
}
