package com.mivorio.dev526925.app504111;

/**
 * A listener for audio focus changes.
 */
public interface AudioFocusListener {
	void onFocusGained();
	/**
	 * canDuck is true when playback may continue at lower volume instead of stopping.
	 */
	void onFocusLost(boolean canDuck);
}
