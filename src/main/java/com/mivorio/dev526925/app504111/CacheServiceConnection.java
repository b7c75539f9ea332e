/*
 * Connects the AudioCacheService to Audio74660. On connect it stores the service, marks it bound
 * and loads the cache records from Audio74653_cache.dat. On disconnect it clears both the flag and
 * the reference, so later code sees a null cacheService.
 */
package com.mivorio.dev526925.app504111;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection
    implements ServiceConnection
{

    CacheServiceConnection(Audio74660 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder)
    {
        audio.cacheService = (AudioCacheService)((ServiceBinder)binder).getService();
        audio.cacheServiceBound = true;
        audio.cacheService.load("Audio74653_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        audio.cacheServiceBound = false;
        audio.cacheService = null;
    }

    final Audio74660 audio;
}
