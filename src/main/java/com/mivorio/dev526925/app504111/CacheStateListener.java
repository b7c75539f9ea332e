package com.mivorio.dev526925.app504111;

/**
 * Listener to notify on CacheState changes.
 */
public interface CacheStateListener {
	/**
	 * key identifies the cache entry whose state changed.
	 */
	void onStateChanged(String key, CacheState state);
}
