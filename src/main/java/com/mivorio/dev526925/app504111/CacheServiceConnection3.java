/*
 * Binds the activity to the audio cache service. On connect it stores the service, marks it bound
 * and loads cache data from "Audio74657_cache.dat". On disconnect it clears both fields, so code
 * that checks cacheService for null stops using it.
 */
package com.mivorio.dev526925.app504111;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection3
    implements ServiceConnection
{

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder)
    {
        activity.cacheService = (AudioCacheService)((ServiceBinder)binder).getService();
        activity.cacheServiceBound = true;
        activity.cacheService.load("Audio74657_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        activity.cacheServiceBound = false;
        activity.cacheService = null;
    }

    final Audio74660 activity;

    CacheServiceConnection3(Audio74660 audio)
    {
        activity = audio;
    }
}
