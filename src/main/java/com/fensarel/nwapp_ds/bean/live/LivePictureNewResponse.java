/*
 * Nests the product list as data, then content, then one Content per file with its address and
 * time; a caller null-checks data and its content list before iterating.
 */
package com.fensarel.nwapp_ds.bean.live;

import java.util.List;

/**
 * Reply of TileService.product: the product files of one catalog and name.
 */
public class LivePictureNewResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<Content> content;

        public List<Content> getContent() {
            return content;
        }
    }

    /**
     * Content is a static nested class beside Data rather than inside it, so it is referenced as
     * LivePictureNewResponse.Content.
     */
    public static class Content {

        private String url;
        /**
         * "yyyy-MM-dd HH:mm:ss".
         */
        private String filetime;

        public String getUrl() {
            return url;
        }

        public String getFiletime() {
            return filetime;
        }
    }
}
