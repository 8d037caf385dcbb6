package com.fensarel.nwapp_ds.bean.live;

/**
 * One frame of a picture product (gallery, drought or basin images).
 */
public class LivePictureResponse {

    /**
     * Beijing time "yyyy-MM-dd HH:mm:ss".
     */
    private String dtStr;
    private String imageUrl;
    private String fileName;

    public String getDtStr() {
        return dtStr;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFileName() {
        return fileName;
    }
}
