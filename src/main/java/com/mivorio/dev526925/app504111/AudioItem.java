/*
 * Immutable playlist entry, built either from an AudioItemBuilder or from a Parcel and flattened
 * back by writeToParcel. Two items count as the same when their url strings are equal, and only
 * items whose source type is URI report themselves cacheable.
 */
package com.mivorio.dev526925.app504111;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A track of a playlist. Its url is its address, id and cache key; nowPlayingText holds its now-playing text.
 */
public final class AudioItem implements Parcelable {
	public static final Parcelable.Creator CREATOR = new AudioItemCreator();
	/**
	 * One shared item built from a builder with no fields set, returned by empty().
	 */
	private static final AudioItem EMPTY = new AudioItemBuilder().build();

	final String title;
	final String nowPlayingText;
	final String artist;
	final SourceType sourceType;
	final String album;
	final String albumArt;
	final String genre;
	final int duration;
	final String url;
	final String description;

	AudioItem(AudioItemBuilder builder, byte unused) {
		this.title = builder.title;
		this.nowPlayingText = builder.nowPlayingText;
		this.artist = builder.artist;
		this.sourceType = builder.sourceType;
		this.album = builder.album;
		this.albumArt = builder.albumArt;
		this.genre = builder.genre;
		this.duration = builder.duration;
		this.url = builder.url;
		this.description = builder.description;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; changing one side without
	 * the other shifts every later field.
	 */
	AudioItem(Parcel parcel, byte unused) {
		this.title = parcel.readString();
		this.nowPlayingText = parcel.readString();
		this.artist = parcel.readString();
		// The source type travels as its enum name, so valueOf throws IllegalArgumentException for
		// a name the enum does not have.
		this.sourceType = SourceType.valueOf(parcel.readString());
		this.album = parcel.readString();
		this.albumArt = parcel.readString();
		this.genre = parcel.readString();
		this.duration = parcel.readInt();
		this.url = parcel.readString();
		this.description = parcel.readString();
	}

	static AudioItem empty() {
		return EMPTY;
	}

	String getTitle() {
		return this.title;
	}

	String getNowPlayingText() {
		return this.nowPlayingText;
	}

	String getUrl() {
		return this.url;
	}

	String getDescription() {
		return this.description;
	}

	SourceType getSource() {
		return this.sourceType;
	}

	/** Only remote files go into the download cache. */
	boolean isCacheable() {
		return this.sourceType == SourceType.URI;
	}

	boolean isSameAs(AudioItem other) {
		// A null item never counts as the same; otherwise only the url is compared, so two items
		// with different titles but one url match.
		return other != null && this.url.equals(other.url);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.title);
		parcel.writeString(this.nowPlayingText);
		parcel.writeString(this.artist);
		parcel.writeString(this.sourceType.name());
		parcel.writeString(this.album);
		parcel.writeString(this.albumArt);
		parcel.writeString(this.genre);
		parcel.writeInt(this.duration);
		parcel.writeString(this.url);
		parcel.writeString(this.description);
	}
}
