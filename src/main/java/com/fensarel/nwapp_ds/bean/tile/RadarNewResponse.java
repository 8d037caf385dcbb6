/*
 * Wraps a page of radar frames as result.content. Each frame carries its time, image address, file
 * path and bounding box as strings.
 */
package com.fensarel.nwapp_ds.bean.tile;

import java.util.List;

/**
 * Reply of weatherMapInitPage: one page of radar frames.
 */
public class RadarNewResponse {

    /**
     * Null when the reply had no result, so reaching the frames takes a null check at each level.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        private List<Content> content;

        public List<Content> getContent() {
            return content;
        }
    }

    /**
     * One frame. filepath ends with the frame's Beijing time "yyyyMMddHHmm" right before its first
     * ".".
     */
    public static class Content {

        /**
         * UTC "yyyy-MM-dd HH:mm:ss".
         */
        private String datetime;
        private String fileurl;
        private String filepath;
        /**
         * The bounds are text, so turning them into numbers falls to the caller; latMin and lonMin
         * with latMax and lonMax span the frame's box.
         */
        private String latMin;
        private String lonMin;
        private String latMax;
        private String lonMax;

        public String getDatetime() {
            return datetime;
        }

        public String getFileurl() {
            return fileurl;
        }

        public String getFilepath() {
            return filepath;
        }

        public String getLatMin() {
            return latMin;
        }

        public String getLonMin() {
            return lonMin;
        }

        public String getLatMax() {
            return latMax;
        }

        public String getLonMax() {
            return lonMax;
        }
    }
}
