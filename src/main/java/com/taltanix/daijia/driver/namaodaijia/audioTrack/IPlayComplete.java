/*
 * Callback interface with one method that signals playback has completed.
 */
package com.taltanix.daijia.driver.namaodaijia.audioTrack;

public interface IPlayComplete {
	public void onPlayComplete();
}
