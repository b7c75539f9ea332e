package com.mivorio.dev526925.app504111;

/**
 * Audio focus states.
 */
enum AudioFocusState {
	/**
	 * Covers focus lost without ducking, focus lost with ducking allowed, and focus held.
	 */
	NoFocusNoDuck,
	NoFocusCanDuck,
	Focused
}
