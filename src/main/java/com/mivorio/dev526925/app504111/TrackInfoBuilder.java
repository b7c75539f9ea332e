/*
 * Mutable collector of tag strings. Each setter stores its argument and returns the same builder
 * so calls chain, and build() passes the builder to TrackInfo's constructor, which reads these
 * fields directly and maps null to "".
 */
package com.mivorio.dev526925.app504111;

/**
 * Collects a file's tags into a {@link TrackInfo}.
 */
public final class TrackInfoBuilder {
	String title;
	String artist;
	String album;
	String year;
	String duration;
	String genre;

	public TrackInfoBuilder title(String title) {
		this.title = title;
		return this;
	}

	public TrackInfoBuilder artist(String artist) {
		this.artist = artist;
		return this;
	}

	public TrackInfoBuilder album(String album) {
		this.album = album;
		return this;
	}

	public TrackInfoBuilder year(String year) {
		this.year = year;
		return this;
	}

	public TrackInfoBuilder duration(String duration) {
		this.duration = duration;
		return this;
	}

	public TrackInfoBuilder genre(String genre) {
		this.genre = genre;
		return this;
	}

	public TrackInfo build() {
		return new TrackInfo(this);
	}
}
