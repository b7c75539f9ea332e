/*
 * Stores the bound cache service on the AudioService when the binding connects, and clears it on
 * disconnect, keeping cacheServiceBound in step.
 */
package com.mivorio.dev526925.app504111;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connect to the AudioCacheService.
 */
final class AudioServiceConnection2 implements ServiceConnection {
	final AudioService service;

	AudioServiceConnection2(AudioService service) {
		this.service = service;
	}

	public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		// The casts only hold for an in-process ServiceBinder whose getService returns an
		// AudioCacheService; anything else throws ClassCastException.
		this.service.cacheService = (AudioCacheService) ((ServiceBinder) iBinder).getService();
		this.service.cacheServiceBound = true;
	}

	public final void onServiceDisconnected(ComponentName componentName) {
		this.service.cacheServiceBound = false;
		this.service.cacheService = null;
	}
}
