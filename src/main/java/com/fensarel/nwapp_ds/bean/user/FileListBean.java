package com.fensarel.nwapp_ds.bean.user;

import java.io.Serializable;

/**
 * A file attached to a feedback.
 */
public class FileListBean implements Serializable {

    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
