/*
 * Collects a playlist's fields through chained setters that each return this, adds tracks from
 * parallel arrays, and passes itself to the Playlist constructor in build. A volatile state moves
 * from PENDING to RUNNING when tracks are added and to FINISHED on build, or to CANCELLED whenever
 * cancel is called.
 */
package com.mivorio.dev526925.app504111;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a playlist, adding tracks from the app's string arrays (files, titles, descriptions,
 * track types). Can be cancelled from another thread while it adds tracks.
 */
final class PlaylistExpander {
	final String id;
	String title;
	/**
	 * Text fields default to empty strings rather than null, so the Playlist built holds empty
	 * text for any field left unset.
	 */
	String description = "";
	String image = "";
	String artist = "";
	String album = "";
	String type = "";
	long date;
	int attributes;
	int currentIndex;
	RepeatMode repeatMode = RepeatMode.OFF;
	PlayOrder playOrder = PlayOrder.SEQUENTIAL;
	List<AudioItem> items = new ArrayList<AudioItem>();
	/**
	 * Volatile so that a cancel made on another thread is seen by the loop in addTracks.
	 */
	private volatile TaskState state = TaskState.PENDING;

	PlaylistExpander(String id, String title) {
		this.id = id;
		this.title = title;
	}

	PlaylistExpander setTitle(String title) {
		this.title = title;
		return this;
	}

	PlaylistExpander setDescription(String description) {
		this.description = description;
		return this;
	}

	PlaylistExpander setImage(String image) {
		this.image = image;
		return this;
	}

	PlaylistExpander setArtist(String artist) {
		this.artist = artist;
		return this;
	}

	PlaylistExpander setAlbum(String album) {
		this.album = album;
		return this;
	}

	PlaylistExpander setType(String type) {
		this.type = type;
		return this;
	}

	PlaylistExpander setDate(long date) {
		this.date = date;
		return this;
	}

	PlaylistExpander setAttributes(int attributes) {
		this.attributes = attributes;
		return this;
	}

	PlaylistExpander setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
		return this;
	}

	PlaylistExpander setRepeatMode(RepeatMode repeatMode) {
		this.repeatMode = repeatMode;
		return this;
	}

	PlaylistExpander setPlayOrder(PlayOrder playOrder) {
		this.playOrder = playOrder;
		return this;
	}

	PlaylistExpander setTracks(List<AudioItem> tracks) {
		// Copies the given list, so tracks added later do not change the caller's list.
		this.items = new ArrayList<AudioItem>(tracks);
		return this;
	}

	/**
	 * Add one track per entry of files (its url), with the title, description and track type
	 * (a SourceType name) at the same index. Stops when cancelled.
	 */
	PlaylistExpander addTracks(String[] files, String[] titles, String[] descriptions, String[] trackTypes) {
		if (this.state == TaskState.PENDING)
			this.state = TaskState.RUNNING;
		// The cancel check runs before each track, so a cancel keeps the tracks already added.
		// titles, descriptions and trackTypes need at least files.length entries.
		for (int i = 0; i < files.length && this.state != TaskState.CANCELLED; i++) {
			AudioItemBuilder builder = new AudioItemBuilder();
			builder.url = files[i];
			builder.title = titles[i];
			builder.description = descriptions[i];
			// valueOf throws IllegalArgumentException for any name other than STREAM, URI or
			// ASSET.
			builder.sourceType = SourceType.valueOf(trackTypes[i]);
			this.items.add(builder.build());
		}
		return this;
	}

	Playlist build() {
		// A cancelled expander keeps the CANCELLED state but still builds a playlist from the
		// tracks it holds.
		if (this.state != TaskState.CANCELLED)
			this.state = TaskState.FINISHED;
		return new Playlist(this);
	}

	void cancel() {
		this.state = TaskState.CANCELLED;
	}

	boolean isCancelled() {
		return this.state == TaskState.CANCELLED;
	}

	boolean isPending() {
		return this.state == TaskState.PENDING;
	}

	boolean isRunning() {
		return this.state == TaskState.RUNNING;
	}
}
