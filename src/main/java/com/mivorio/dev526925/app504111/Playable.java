package com.mivorio.dev526925.app504111;

/**
 * Something that can be played and asked whether it is playing.
 */
public interface Playable {
	void play();

	boolean isPlaying();
}
