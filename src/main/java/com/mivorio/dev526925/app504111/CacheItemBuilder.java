package com.mivorio.dev526925.app504111;

/**
 * A builder for cache items.
 */
public final class CacheItemBuilder {
	int size;
	int priority;
	CacheState state;
	boolean cached;
	/**
	 * key defaults to an empty string; state stays null until it is set.
	 */
	String key = "";

	public CacheItemBuilder() {
	}

	/**
	 * Create a CacheItemBuilder based on the other.
	 *
	 * @param other a CacheItem
	 */
	public CacheItemBuilder(CacheItem other) {
		size = other.size;
		priority = other.priority;
		state = other.state;
		cached = other.cached;
		key = other.key;
	}

	/**
	 * Build the CacheItem using the values applied to this builder.
	 *
	 * @return the built CacheItem
	 */
	public final CacheItem build() {
		return new CacheItem(this, (byte) 0);
	}
}
