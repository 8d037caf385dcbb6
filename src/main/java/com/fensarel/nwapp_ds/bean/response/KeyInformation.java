/*
 * Wraps the four last-24-hour figures of a station in a StaData object.
 */
package com.fensarel.nwapp_ds.bean.response;

/**
 * Key figures of the last 24 hours at the station nearest a point.
 */
public class KeyInformation {

    private StaData staData;

    public StaData getStaData() {
        return staData;
    }

    public static class StaData {

        /**
         * These are primitive doubles, so a figure absent from the reply reads 0.0. That cannot be
         * told apart from a real zero reading.
         */
        private double tempMax;
        private double tempMin;
        private double pre24H;
        private double windSInstMax;

        public double getTempMax() {
            return tempMax;
        }

        public double getTempMin() {
            return tempMin;
        }

        public double getPre24H() {
            return pre24H;
        }

        public double getWindSInstMax() {
            return windSInstMax;
        }
    }
}
