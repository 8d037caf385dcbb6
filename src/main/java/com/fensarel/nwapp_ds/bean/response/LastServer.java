/*
 * Holds one entry per product name asked for, each with its URL and file time.
 */
package com.fensarel.nwapp_ds.bean.response;

import java.util.List;

/**
 * The latest product of each name asked for.
 */
public class LastServer {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * An entry is matched to its request by name, not by its position in the list.
     */
    public static class Data {

        private String name;
        private String url;
        /**
         * The file time is kept as text, so ordering by it needs parsing first.
         */
        private String filetime;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getFiletime() {
            return filetime;
        }
    }
}
