package com.mivorio.dev526925.app504111;

/**
 * A builder for audio items
 */
public final class AudioItemBuilder {
	/**
	 * A fresh builder holds empty strings, a URI source and a duration of 0 rather than nulls.
	 */
	String title = "";
	String nowPlayingText = "";
	String artist = "";
	SourceType sourceType = SourceType.URI;
	String album = "";
	String albumArt = "";
	String genre = "";
	int duration = 0;
	String url = "";
	String description = "";

	public AudioItemBuilder() {
	}

	/**
	 * Create an AudioItemBuilder using the values of the specified item.
	 *
	 * @param item an AudioItem
	 */
	public AudioItemBuilder(AudioItem item) {
		title = item.title;
		nowPlayingText = item.nowPlayingText;
		artist = item.artist;
		sourceType = item.sourceType;
		album = item.album;
		albumArt = item.albumArt;
		genre = item.genre;
		duration = item.duration;
		url = item.url;
		description = item.description;
	}

	/**
	 * Build the AudioItem using the values applied to this builder.
	 *
	 * @return the built AudioItem
	 */
	public final AudioItem build() {
		return new AudioItem(this, (byte) 0);
	}
}
