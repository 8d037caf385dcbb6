/*
 * Holds one lightning reply: the time range as text, the single strokes for drawing, and rows of
 * stroke counts. The outer class is not Serializable, but its ThunderStatistic rows are, so only
 * the rows can be passed on alone.
 */
package com.fensarel.nwapp_ds.bean.live;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getTwoThunderHourData: the strokes of a time range (Beijing "yyyy-MM-dd HH:mm:ss") and
 * their counts per row.
 */
public class ThunderAdtdData {

    /**
     * Times are kept as text, not parsed. Compare or convert them only after parsing with the
     * Beijing-time format.
     */
    private String startTime;
    private String endTime;
    /**
     * Each entry is one ThunderAdtd stroke, whose sign of litCurrent tells positive from negative.
     */
    private List<ThunderAdtd> displayList;
    /**
     * Count rows are kept separately from the strokes, so their totals need not be recomputed from
     * displayList.
     */
    private List<ThunderStatistic> thunderStatisticList;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<ThunderAdtd> getDisplayList() {
        return displayList;
    }

    public List<ThunderStatistic> getThunderStatisticList() {
        return thunderStatisticList;
    }

    /**
     * One row of the stroke counts: its label, all, negative and positive strokes.
     */
    public static class ThunderStatistic implements Serializable {

        /**
         * Unlike the outer class, a row has setters, so code can build or adjust a row after
         * creation.
         */
        private String text;
        /**
         * The counts are primitive int, so a count absent from the reply reads 0. Field all is
         * stored on its own and is not computed from negative and positive.
         */
        private int all;
        private int negative;
        private int positive;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getAll() {
            return all;
        }

        public void setAll(int all) {
            this.all = all;
        }

        public int getNegative() {
            return negative;
        }

        public void setNegative(int negative) {
            this.negative = negative;
        }

        public int getPositive() {
            return positive;
        }

        public void setPositive(int positive) {
            this.positive = positive;
        }
    }
}
