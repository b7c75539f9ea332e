/*
 * Relays each cache state change through the receiver's service: first to updateCacheState, then
 * to the service's stateListener when one is set.
 */
package com.mivorio.dev526925.app504111;

/**
 * Forwards state to local Listener and external interface.
 */
final class ReceiverStateForwarder implements CacheStateListener {
	final AudioCacheLoaderReceiver receiver;

	ReceiverStateForwarder(AudioCacheLoaderReceiver receiver) {
		this.receiver = receiver;
	}

	public final void onStateChanged(String key,  CacheState state) {
		// The service is read through the receiver at every call, so changes follow whichever
		// service the receiver holds at that moment.
		receiver.service.updateCacheState(key,  state);
		if (receiver.service.stateListener != null) {
			receiver.service.stateListener.onStateChanged(key, state);
		}
	}
}
