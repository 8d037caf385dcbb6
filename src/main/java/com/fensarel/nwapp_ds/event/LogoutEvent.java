package com.fensarel.nwapp_ds.event;

/**
 * The user signed out. The posters name a reason ("logout" or "重置密码"); no subscriber reads it,
 * so it is not kept.
 */
public class LogoutEvent {

    public LogoutEvent(String reason) {
    }
}
