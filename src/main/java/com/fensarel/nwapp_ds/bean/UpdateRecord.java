/*
 * Carries one log entry's title, content and time as plain text; with only getters, each field
 * stays null until set.
 */
package com.fensarel.nwapp_ds.bean;

/**
 * One entry of the update log.
 */
public class UpdateRecord {

    private String title;
    private String content;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
