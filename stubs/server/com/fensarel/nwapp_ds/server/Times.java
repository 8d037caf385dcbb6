package com.fensarel.nwapp_ds.server;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;

/**
 * Time conventions of the app's backend. Times in ms here are true epoch milliseconds. The app
 * sends and reads UTC wall-clock text ("yyyy-MM-dd HH:mm:ss") for observations, Beijing text for
 * products, warnings and forecasts, and for the "UTC" epoch numbers of observations and radar
 * frames the UTC wall clock read as Beijing time, i.e. the true instant minus 8 hours (utcMs).
 */
final class Times {

    static final ZoneId BJ = ZoneId.of("Asia/Shanghai");
    static final ZoneId UTC = ZoneOffset.UTC;
    static final long MIN = 60_000L;
    static final long HOUR = 60 * MIN;
    static final long DAY = 24 * HOUR;

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH",
            "yyyy-MM-dd", "yyyyMMddHHmmss", "yyyyMMddHHmm", "yyyyMMddHH", "yyyyMMdd"};

    private Times() {
    }

    static String fmt(long ms, String pattern, ZoneId zone) {
        return DateTimeFormatter.ofPattern(pattern).withZone(zone).format(Instant.ofEpochMilli(ms));
    }

    static String utc(long ms) {
        return fmt(ms, "yyyy-MM-dd HH:mm:ss", UTC);
    }

    static String bj(long ms) {
        return fmt(ms, "yyyy-MM-dd HH:mm:ss", BJ);
    }

    /** The "UTC epoch" the app reads: the UTC wall clock taken as Beijing time. */
    static long utcMs(long ms) {
        return ms - 8 * HOUR;
    }

    /** The inverse of utcMs. */
    static long fromUtcMs(long utcMs) {
        return utcMs + 8 * HOUR;
    }

    /** Parses text in one of the usual patterns (a trailing ".S" is dropped); null if none fits. */
    static Long parse(String text, ZoneId zone) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        int dot = t.indexOf('.');
        if (dot > 0 && t.length() > 16) {
            t = t.substring(0, dot);
        }
        for (String p : PATTERNS) {
            if (p.length() != t.length()) {
                continue;
            }
            try {
                DateTimeFormatter f = new DateTimeFormatterBuilder().appendPattern(p)
                        .parseDefaulting(ChronoField.HOUR_OF_DAY, 0)
                        .parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0)
                        .parseDefaulting(ChronoField.SECOND_OF_MINUTE, 0)
                        .toFormatter();
                return LocalDateTime.parse(t, f).atZone(zone).toInstant().toEpochMilli();
            } catch (RuntimeException e) {
                // try the next pattern
            }
        }
        return null;
    }

    static Long parseUtc(String text) {
        return parse(text, UTC);
    }

    static Long parseBj(String text) {
        return parse(text, BJ);
    }

    static long floor(long ms, long step) {
        return Math.floorDiv(ms, step) * step;
    }

    /** Beijing hour of day with fraction. */
    static double bjHour(long ms) {
        java.time.ZonedDateTime z = Instant.ofEpochMilli(ms).atZone(BJ);
        return z.getHour() + z.getMinute() / 60.0;
    }

    static int bjDayOfYear(long ms) {
        return Instant.ofEpochMilli(ms).atZone(BJ).getDayOfYear();
    }

    /** Beijing midnight of the day holding ms. */
    static long bjMidnight(long ms) {
        return Instant.ofEpochMilli(ms).atZone(BJ).toLocalDate().atStartOfDay(BJ).toInstant().toEpochMilli();
    }

    /** The latest Beijing time at one of the given hours that is not after ms. */
    static long lastIssue(long ms, int... hours) {
        long best = Long.MIN_VALUE;
        for (int back = 0; back < 8; back++) {
            long midnight = bjMidnight(ms - back * DAY);
            for (int h : hours) {
                long t = midnight + h * HOUR;
                if (t <= ms && t > best) {
                    best = t;
                }
            }
            if (best != Long.MIN_VALUE) {
                return best;
            }
        }
        return best;
    }
}
