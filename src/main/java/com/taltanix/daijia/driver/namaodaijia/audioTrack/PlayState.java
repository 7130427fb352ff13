/*
 * Integer player-state constants: uninitialised, preparing, playing and paused, numbered 0 to 3.
 */
package com.taltanix.daijia.driver.namaodaijia.audioTrack;

public interface PlayState {
    public static final int MPS_UNINIT = 0;
    public static final int MPS_PREPARE = 1;
    public static final int MPS_PLAYING = 2;
    public static final int MPS_PAUSE = 3;
}
