package com.fensarel.nwapp_ds.event;

/**
 * The managed cities changed: the home pages rebuild their city pages.
 */
public class XYFragmentEvent {

    private final int position;

    public XYFragmentEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
