package com.fensarel.nwapp_ds.event;

/**
 * A live video channel was picked. No subscriber reads which, so the channel the poster names is
 * not kept.
 */
public class LiveChannelEvent {

    public LiveChannelEvent(String channel) {
    }
}
