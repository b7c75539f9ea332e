/*
 * Binds Audio74660 to its cache service. On connect, it takes the service from the binder, sets
 * the bound flag and asks the service to load the cache file "Audio74652_cache.dat". On
 * disconnect, it clears both the flag and the reference, so code that checks them stops using the
 * service.
 */
package com.mivorio.dev526925.app504111;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioCacheConnection implements ServiceConnection {
    final Audio74660 audio;

    AudioCacheConnection(Audio74660 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        this.audio.cacheService = (AudioCacheService) ((ServiceBinder) binder).getService();
        this.audio.cacheServiceBound = true;
        this.audio.cacheService.load("Audio74652_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.audio.cacheServiceBound = false;
        this.audio.cacheService = null;
    }
}
