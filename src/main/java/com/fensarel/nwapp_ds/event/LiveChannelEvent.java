package com.fensarel.nwapp_ds.event;

/**
 * A live video channel was picked.
 */
public class LiveChannelEvent {

    private final String channel;

    public LiveChannelEvent(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
