/*
 * Pairs one station's records for today's date with that station's id and name. Both parts are
 * nested read-only classes. Check the Double fields against the over-99999 missing mark before
 * showing them. The text fields hold their values as strings and are not checked here.
 */
package com.fensarel.nwapp_ds.bean.main;

/**
 * Records of today's date at the station nearest a point. Values above 99999 mean missing.
 */
public class HistoryToday {

    /**
     * Either part may be null if the reply omits it, so check before reading its fields.
     */
    private StaHistoryTodayEntity staHistoryTodayEntity;
    /**
     * This type is the nested HistoryToday.StaInfoEntity below, not any other class with the same
     * simple name, because a nested class shadows such names inside this file.
     */
    private StaInfoEntity staInfoEntity;

    public StaHistoryTodayEntity getStaHistoryTodayEntity() {
        return staHistoryTodayEntity;
    }

    public StaInfoEntity getStaInfoEntity() {
        return staInfoEntity;
    }

    public static class StaHistoryTodayEntity {

        private String datetime;
        /**
         * These four record fields are Strings, not numbers. Any numeric comparison or
         * missing-value test needs a parse first, and parsing fails on non-numeric text.
         */
        private String temMaxOday;
        private String temMaxOyear;
        private String temMinOday;
        private String temMinOyear;
        /**
         * These are boxed Double values, so they may be null. For example, a preDay of 999999.0 is
         * above 99999 and counts as missing, while 12.5 is shown as-is.
         */
        private Double preDay;
        private Double preMonth;
        private Double tempDay;
        private Double tempMonth;
        private Double maxtempDay;
        private Double maxtempMonth;
        private Double mintempDay;
        private Double mintempMonth;

        public String getDatetime() {
            return datetime;
        }

        public String getTemMaxOday() {
            return temMaxOday;
        }

        public String getTemMaxOyear() {
            return temMaxOyear;
        }

        public String getTemMinOday() {
            return temMinOday;
        }

        public String getTemMinOyear() {
            return temMinOyear;
        }

        public Double getPreDay() {
            return preDay;
        }

        public Double getPreMonth() {
            return preMonth;
        }

        public Double getTempDay() {
            return tempDay;
        }

        public Double getTempMonth() {
            return tempMonth;
        }

        public Double getMaxtempDay() {
            return maxtempDay;
        }

        public Double getMaxtempMonth() {
            return maxtempMonth;
        }

        public Double getMintempDay() {
            return mintempDay;
        }

        public Double getMintempMonth() {
            return mintempMonth;
        }
    }

    /**
     * Holds only the station id and name, both read-only.
     */
    public static class StaInfoEntity {

        private String sid;
        private String name;

        public String getSid() {
            return sid;
        }

        public String getName() {
            return name;
        }
    }
}
