package com.fensarel.nwapp_ds.bean.user;

import java.io.Serializable;

/**
 * The text and time (epoch milliseconds) of one feedback.
 */
public class FeedbackInfoEntity implements Serializable {

    private String description;
    private long datetime;

    public String getDescription() {
        return description;
    }

    public long getDatetime() {
        return datetime;
    }
}
