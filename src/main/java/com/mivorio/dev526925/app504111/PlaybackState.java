package com.mivorio.dev526925.app504111;

/**
 * Service playback states.
 */
enum PlaybackState {
	/**
	 * StreamErrorListener sets Stopped before a restart is posted.
	 */
	Stopped,
	Preparing,
	Playing,
	Paused
}
