package com.mivorio.dev526925.app504111;

/**
 * State of an item in the audio cache: its download and its playback.
 */
public enum CacheState {
	/**
	 * Parcels and saved data carry the constant's name, so renaming a constant breaks reading
	 * them.
	 */
	NONE, READY, QUEUED, DOWNLOADING, DOWNLOADED, CANCELLED, ERROR, PLAYING, STREAMING, PAUSED, STOPPED
}
