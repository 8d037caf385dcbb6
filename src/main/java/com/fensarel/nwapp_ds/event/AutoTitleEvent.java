package com.fensarel.nwapp_ds.event;

/**
 * Asks the hosting screen to show a text in its toolbar: type 1 the title, type 2 the subtitle.
 */
public class AutoTitleEvent {

    private final int type;
    private final String title;

    public AutoTitleEvent(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
