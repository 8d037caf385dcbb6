/*
 * Playback controls that ImagePlayerView forwards to its PlayerAssistor once one exists.
 */
package com.fensarel.nwapp_ds.util.playerutil;

public interface Player {

    void slide(int position);

    void play();

    void pause();

    void stop();

    void prev();

    void next();

    void first();

    void last();

    boolean isPlaying();
}
