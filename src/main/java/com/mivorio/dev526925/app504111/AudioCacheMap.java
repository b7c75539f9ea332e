/*
 * Keeps a CacheItem per key and an optional source address per key in two concurrent maps, and
 * writes both to a Parcel and reads them back in the same order. setItemState and setState go
 * through edit and put, which rebuild an immutable CacheItem from the current one and tell the one
 * registered listener when an entry is new or its state differs. setFlag and setPriority store the
 * rebuilt item without telling the listener. A key with no entry reads as CacheItem.empty(), and a
 * key with no source value reads as its own source.
 */
package com.mivorio.dev526925.app504111;

import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The audio cache: a CacheItem and a source value per key (an item's address).
 * The cached files live in the cache directory, named after their key.
 * Tells its listener of every state change (setting the state it has is none).
 */
public final class AudioCacheMap implements AudioCacheApi, Parcelable {
	public static final Parcelable.Creator CREATOR = new AudioCacheMapCreator();
	static final AudioCacheMap EMPTY = new AudioCacheMap();

	private final Map<String, CacheItem> items = new ConcurrentHashMap<String, CacheItem>();
	private final Map<String, String> values = new ConcurrentHashMap<String, String>();
	private CacheStateListener listener;

	public AudioCacheMap() {
	}

	/**
	 * Reads the layout that writeToParcel writes: an item count followed by key and CacheItem
	 * pairs, then a value count followed by key and value pairs. A count of zero or below reads
	 * nothing for that map.
	 */
	AudioCacheMap(Parcel parcel, byte unused) {
		for (int count = parcel.readInt(); count > 0; count--)
			this.items.put(parcel.readString(), new CacheItem(parcel, (byte) 0));
		for (int count = parcel.readInt(); count > 0; count--)
			this.values.put(parcel.readString(), parcel.readString());
	}

	/** The cache directory. */
	public final String getCacheDirectory() {
		return new File(Environment.getExternalStorageDirectory(), "Android/data/com.mivorio.dev526925.app504111/cache").getPath();
	}

	public final boolean isCached(String key) {
		return getCacheItem(key).isCached();
	}

	/** True once the key is in the cache. */
	public final boolean isPlayable(String key) {
		// Checks only that an entry exists, so a key touched by setFlag or setPriority counts even
		// when it is not cached.
		return this.items.containsKey(key);
	}

	public final String getPath(String key) {
		// The file name is the key's hashCode in hex: the key "a" (hash 97) maps to the file "61"
		// in the cache directory.
		return new File(getCacheDirectory(), Integer.toHexString(key.hashCode())).getPath();
	}

	public final void putValue(String key, String value) {
		this.values.put(key, value);
	}

	public final String getSource(String key) {
		String value = this.values.get(key);
		return value == null ? key : value;
	}

	public final String getTitle(String key) {
		return Uri.parse(getSource(key)).getLastPathSegment();
	}

	public final void setItemState(String key, int progress, CacheState state) {
		CacheItemBuilder builder = edit(key);
		builder.size = progress;
		builder.state = state;
		put(builder);
	}

	public final void setFlag(String key, boolean flag) {
		CacheItemBuilder builder = edit(key);
		builder.cached = flag;
		this.items.put(key, builder.build());
	}

	public final CacheState getState(String key) {
		return getCacheItem(key).getState();
	}

	public final void setState(String key, CacheState state) {
		CacheItemBuilder builder = edit(key);
		builder.state = state;
		put(builder);
	}

	public final void setPriority(String key, int priority) {
		CacheItemBuilder builder = edit(key);
		builder.priority = priority;
		this.items.put(key, builder.build());
	}

	public final void addStateListener(CacheStateListener listener) {
		this.listener = listener;
	}

	public final CacheItem getCacheItem(String key) {
		CacheItem item = this.items.get(key);
		return item == null ? CacheItem.empty() : item;
	}

	private CacheItemBuilder edit(String key) {
		CacheItemBuilder builder = new CacheItemBuilder(getCacheItem(key));
		builder.key = key;
		return builder;
	}

	private void put(CacheItemBuilder builder) {
		CacheItem item = builder.build();
		CacheItem before = this.items.put(builder.key, item);
		// A new entry always notifies, while an existing one notifies only when its state differs,
		// so setting the same state twice sends one call. The listener receives the state
		// requested in the builder.
		if (this.listener != null && (before == null || before.getState() != item.getState()))
			this.listener.onStateChanged(builder.key, builder.state);
	}

	public final int describeContents() {
		return 0;
	}

	public final void writeToParcel(Parcel parcel, int flags) {
		// Copies both maps first, so each count written matches the entries written after it even
		// if another thread changes the live maps meanwhile.
		Map<String, CacheItem> items = new HashMap<String, CacheItem>(this.items);
		Map<String, String> values = new HashMap<String, String>(this.values);
		parcel.writeInt(items.size());
		for (Map.Entry<String, CacheItem> entry : items.entrySet()) {
			parcel.writeString(entry.getKey());
			entry.getValue().writeToParcel(parcel, flags);
		}
		parcel.writeInt(values.size());
		for (Map.Entry<String, String> entry : values.entrySet()) {
			parcel.writeString(entry.getKey());
			parcel.writeString(entry.getValue());
		}
	}
}
