package com.fensarel.nwapp_ds.bean;

/**
 * The newest installation package: version number, what changed and where to download it.
 */
public class UpDateResponse {

    private int versionNum;
    private String updateContent;
    private String path;
    private String pathUrl;

    public int getVersionNum() {
        return versionNum;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getPath() {
        return path;
    }

    public String getPathUrl() {
        return pathUrl;
    }
}
