/*
 * Declares the per-key operations an audio cache exposes: reads of path, source, title, state and
 * cache item, updates of state, progress, flag and priority, and registration of state listeners.
 */
package com.mivorio.dev526925.app504111;

/**
 * Provides integration points to the AudioCacheService
 */
public interface AudioCacheApi {
	String getCacheDirectory();

	boolean isCached(String key);
	boolean isPlayable(String key);
	String getPath(String key);
	void putValue(String key, String value);
	String getSource(String key);
	String getTitle(String key);
	void setItemState(String key, int progress, CacheState state);
	void setFlag(String key, boolean flag);
	CacheState getState(String key);
	void setState(String key, CacheState state);
	void setPriority(String key, int priority);
	void addStateListener(CacheStateListener listener);
	CacheItem getCacheItem(String key);
}
