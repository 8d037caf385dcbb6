/*
 * Holds the per-station values of one statistic, the single lowest-temperature station, and a link
 * to a colour map image. The three parts are independent and any of them may be null.
 * stationDataList keeps the order in which the reply sent it.
 */
package com.fensarel.nwapp_ds.bean.response;

import java.util.List;

/**
 * Station statistics of an element over a time range, sorted as asked, with the lowest temperature
 * and a colour map.
 */
public class StatisticData {

    private List<StationDataList> stationDataList;
    private MinTemp minTemp;
    private ColorMapDetail colorMapDetail;

    public List<StationDataList> getStationDataList() {
        return stationDataList;
    }

    public MinTemp getMinTemp() {
        return minTemp;
    }

    public ColorMapDetail getColorMapDetail() {
        return colorMapDetail;
    }

    public static class StationDataList {

        private String name;
        private String county;
        /**
         * Boxed Float, so a station without a value has null here. Check for null before sorting
         * or formatting.
         */
        private Float value;
        /**
         * Primitive long, so an absent timestamp reads 0.
         */
        private long timestamp;

        public String getName() {
            return name;
        }

        public String getCounty() {
            return county;
        }

        public Float getValue() {
            return value;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    /**
     * Carries only name, county and value, with no timestamp, unlike a StationDataList entry.
     */
    public static class MinTemp {

        private String name;
        private String county;
        private Float value;

        public String getName() {
            return name;
        }

        public String getCounty() {
            return county;
        }

        public Float getValue() {
            return value;
        }
    }

    /**
     * Wraps just a URL; the image it points to is not held here.
     */
    public static class ColorMapDetail {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
