/*
 * Holds a list of past events for this day, each with its date text and description.
 */
package com.fensarel.nwapp_ds.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Events that happened on this day in past years.
 */
public class HistoryMonthday {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * Entries are Serializable, but the outer class is not, so only single entries can be passed
     * on alone.
     */
    public static class Data implements Serializable {

        private String datetime;
        private String event;

        public String getDatetime() {
            return datetime;
        }

        public String getEvent() {
            return event;
        }
    }
}
