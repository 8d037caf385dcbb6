package com.fensarel.nwapp_ds.event;

/**
 * The user signed out; the reason is "logout" or "重置密码".
 */
public class LogoutEvent {

    private final String reason;

    public LogoutEvent(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
