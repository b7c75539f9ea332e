/*
 * Takes a snapshot of a PlaylistExpander's fields when constructed; after that, only repeat mode
 * and play order can change. The tracks are copied into a list of its own, so later changes to the
 * expander's list do not reach the playlist.
 */
package com.mivorio.dev526925.app504111;

import java.util.ArrayList;
import java.util.List;

/**
 * A playlist: its tracks and how they play. Built by a PlaylistExpander.
 */
final class Playlist {
	private final String id;
	private final String title;
	private final String description;
	private final String image;
	private final String artist;
	private final String album;
	private final String type;
	private final long date;
	private final int attributes;
	private final int currentIndex;
	private final List<AudioItem> items;
	private RepeatMode repeatMode;
	private PlayOrder playOrder;

	Playlist(PlaylistExpander expander) {
		this.id = expander.id;
		this.title = expander.title;
		this.description = expander.description;
		this.image = expander.image;
		this.artist = expander.artist;
		this.album = expander.album;
		this.type = expander.type;
		this.date = expander.date;
		this.attributes = expander.attributes;
		this.currentIndex = expander.currentIndex;
		this.items = new ArrayList<AudioItem>(expander.items);
		this.repeatMode = expander.repeatMode;
		this.playOrder = expander.playOrder;
	}

	/** True if the other playlist is this one, perhaps in another version (same id). */
	boolean isSameAs(Playlist other) {
		// Identity is the id alone: two playlists with the same id but different titles or tracks
		// count as the same.
		return other != null && this.id.equals(other.id);
	}

	int size() {
		return this.items.size();
	}

	AudioItem get(int index) {
		// The index must lie in 0 to size()-1; the list throws IndexOutOfBoundsException
		// otherwise.
		return this.items.get(index);
	}

	List<AudioItem> getTracks() {
		// Returns the playlist's own list, not a copy, so changes made through it show in size and
		// get.
		return this.items;
	}

	String getId() {
		return this.id;
	}

	String getTitle() {
		return this.title;
	}

	String getDescription() {
		return this.description;
	}

	String getImage() {
		return this.image;
	}

	String getArtist() {
		return this.artist;
	}

	String getAlbum() {
		return this.album;
	}

	String getType() {
		return this.type;
	}

	long getDate() {
		return this.date;
	}

	int getAttributes() {
		return this.attributes;
	}

	int getCurrentIndex() {
		return this.currentIndex;
	}

	RepeatMode getRepeatMode() {
		return this.repeatMode;
	}

	void setRepeatMode(RepeatMode repeatMode) {
		// One of the only two fields that can change after construction.
		this.repeatMode = repeatMode;
	}

	PlayOrder getPlayOrder() {
		return this.playOrder;
	}

	void setPlayOrder(PlayOrder playOrder) {
		this.playOrder = playOrder;
	}
}
