/*
 * Binds the owner to its cache service. On connect it stores the service taken from the binder,
 * marks it bound and loads the owner's cache file. On disconnect it clears both fields.
 */
package com.mivorio.dev526925.app504111;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection4 implements ServiceConnection {
    final Audio74660 owner;

    CacheServiceConnection4(Audio74660 audio) {
        this.owner = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder must be a ServiceBinder whose service is an AudioCacheService, otherwise
        // these casts throw ClassCastException.
        this.owner.cacheService = (AudioCacheService)((ServiceBinder)binder).getService();
        this.owner.cacheServiceBound = true;
        // The load runs after both fields are set, so the owner can already reach the service
        // while it loads.
        this.owner.cacheService.load("Audio74660_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.owner.cacheServiceBound = false;
        this.owner.cacheService = null;
    }
}
