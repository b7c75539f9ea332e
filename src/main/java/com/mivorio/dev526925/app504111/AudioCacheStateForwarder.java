/*
 * Relays each cache state change to the service's updateCacheState first, then to its
 * stateListener when one is set.
 */
package com.mivorio.dev526925.app504111;

/**
 * Forwards state to local Listener and external interface.
 */
final class AudioCacheStateForwarder implements CacheStateListener {
	final AudioCacheService service;

	AudioCacheStateForwarder(AudioCacheService service) {
		this.service = service;
	}

	public final void onStateChanged(String key,  CacheState state) {
		service.updateCacheState(key,  state);
		// With no stateListener, only the service's own update happens.
		if (service.stateListener != null) {
			service.stateListener.onStateChanged(key, state);
		}
	}
}
