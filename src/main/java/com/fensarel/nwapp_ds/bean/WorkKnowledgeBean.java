package com.fensarel.nwapp_ds.bean;

import java.io.Serializable;

/**
 * One article; main is its HTML. datetime is epoch milliseconds.
 */
public class WorkKnowledgeBean implements Serializable {

    private String name;
    private String main;
    private long datetime;

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public long getDatetime() {
        return datetime;
    }
}
