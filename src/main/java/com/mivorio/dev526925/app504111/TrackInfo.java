/*
 * Holds a file's six tag strings, copied from a TrackInfoBuilder's package-visible fields when
 * build() calls the constructor; text() turns each null into "", so no getter returns null.
 */
package com.mivorio.dev526925.app504111;

/**
 * A file's tags; a missing tag reads as "".
 */
public final class TrackInfo {
	/**
	 * Built from a builder with nothing set, so every field is "". This is the single instance
	 * that empty() returns.
	 */
	private static final TrackInfo EMPTY = new TrackInfoBuilder().build();

	private final String title;
	private final String artist;
	private final String album;
	private final String year;
	private final String duration;
	private final String genre;

	TrackInfo(TrackInfoBuilder builder) {
		this.title = text(builder.title);
		this.artist = text(builder.artist);
		this.album = text(builder.album);
		this.year = text(builder.year);
		this.duration = text(builder.duration);
		this.genre = text(builder.genre);
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	/** The one instance that stands for "no tags". */
	public static TrackInfo empty() {
		return EMPTY;
	}

	public String getTitle() {
		return this.title;
	}

	public String getArtist() {
		return this.artist;
	}

	public String getAlbum() {
		return this.album;
	}

	public String getYear() {
		return this.year;
	}

	public String getGenre() {
		return this.genre;
	}
}
