/*
 * Plain holder for audio settings: frequency, channel and sample bit depth.
 */
package com.taltanix.daijia.driver.namaodaijia.audioTrack;

public class AudioParam {
    public int mFrequency;
    public int mChannel;
    public int mSampBit;
}
