/*
 * Lists the user's feedback entries, each pairing the feedback's text and time with its attached
 * files.
 */
package com.fensarel.nwapp_ds.bean.user;

import java.io.Serializable;
import java.util.List;

/**
 * The feedback a user sent, with the files attached.
 */
public class FeedbackHistoryResponse {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Each entry is Serializable, and so are both of its field types, while the outer response is
     * not.
     */
    public static class ResultBean implements Serializable {

        private FeedbackInfoEntity feedbackInfoEntity;
        private List<FileListBean> fileList;

        public FeedbackInfoEntity getFeedbackInfoEntity() {
            return feedbackInfoEntity;
        }

        public List<FileListBean> getFileList() {
            return fileList;
        }
    }
}
