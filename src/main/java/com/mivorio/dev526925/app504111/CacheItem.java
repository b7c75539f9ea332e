/*
 * Immutable cache entry, built from a CacheItemBuilder or read from a Parcel, and written back by
 * writeToParcel in the same field order.
 */
package com.mivorio.dev526925.app504111;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An entry of the audio cache: key, state, progress (size), priority and cached flag.
 */
public final class CacheItem implements Parcelable {
	public static final Parcelable.Creator CREATOR = new CacheItemCreator();
	private static final CacheItem EMPTY = new CacheItemBuilder().build();

	final int size;
	final int priority;
	final CacheState state;
	final boolean cached;
	final String key;

	CacheItem(CacheItemBuilder builder, byte unused) {
		this.size = builder.size;
		this.priority = builder.priority;
		// A missing state becomes NONE, so getState never returns null for a built item and
		// writeToParcel can call name() on it.
		this.state = builder.state == null ? CacheState.NONE : builder.state;
		this.cached = builder.cached;
		this.key = builder.key;
	}

	CacheItem(Parcel parcel, byte unused) {
		this.size = parcel.readInt();
		this.priority = parcel.readInt();
		this.state = CacheState.valueOf(parcel.readString());
		// The cached flag travels as an int: 1 for true and 0 for false, and any non-zero value
		// reads back as true.
		this.cached = parcel.readInt() != 0;
		this.key = parcel.readString();
	}

	public static CacheItem empty() {
		return EMPTY;
	}

	/** True while the file of this item is kept in the cache. */
	public final boolean isCached() {
		return this.cached;
	}

	public final CacheState getState() {
		return this.state;
	}

	public final int describeContents() {
		return 0;
	}

	public final void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(this.size);
		parcel.writeInt(this.priority);
		parcel.writeString(this.state.name());
		parcel.writeInt(this.cached ? 1 : 0);
		parcel.writeString(this.key);
	}
}
