package com.fensarel.nwapp_ds.bean.push;

import org.litepal.crud.LitePalSupport;

/**
 * A push message from the server, also kept in the local database (show, read, time are local).
 */
public class PushMsg extends LitePalSupport {

    private long pushId;
    private boolean show;
    private boolean read;
    private long time;

    public long getPushId() {
        return pushId;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
