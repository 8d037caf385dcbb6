package com.fensarel.nwapp_ds.user.message;

/**
 * The user's messages changed: the home page updates its badge.
 */
public class MessageEvent {
}
