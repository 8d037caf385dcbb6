package com.fensarel.nwapp_ds.bean.main;

/**
 * Sunrise and sunset ("HH:mm") of a day at a point.
 */
public class SunRiseMsg {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        private String sunrise;
        private String sunset;

        public String getSunrise() {
            return sunrise;
        }

        public String getSunset() {
            return sunset;
        }
    }
}
