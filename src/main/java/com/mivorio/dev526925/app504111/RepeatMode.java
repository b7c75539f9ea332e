package com.mivorio.dev526925.app504111;

/**
 * Which tracks of a playlist repeat.
 */
enum RepeatMode {
	/**
	 * With OFF, playback stops once the last track has ended.
	 */
	OFF,
	ONE_TRACK,
	ALL_TRACKS
}
