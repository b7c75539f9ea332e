package com.mivorio.dev526925.app504111;

/**
 * Receives a file's tags.
 */
public interface TrackInfoListener {
	/**
	 * @param trackInfo the tags read, or {@link TrackInfo#empty()} when they could not be read
	 */
	void onTrackInfo(TrackInfo trackInfo);
}
