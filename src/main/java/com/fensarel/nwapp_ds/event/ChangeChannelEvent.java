package com.fensarel.nwapp_ds.event;

/**
 * The small live video was tapped: swap the channels of the large and the small video.
 */
public class ChangeChannelEvent {
}
