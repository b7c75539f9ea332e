/*
 * Links the activity to the cache service: on connect it stores the service, marks it bound and
 * loads cache records from a fixed data file; on disconnect it clears both the flag and the
 * reference.
 */
package com.mivorio.dev526925.app504111;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection2 implements ServiceConnection {
    
    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        this.activity.cacheService = (AudioCacheService) ((ServiceBinder) binder).getService();
        this.activity.cacheServiceBound = true;
        // Records are reloaded on every connection, not just the first one.
        this.activity.cacheService.load("Audio74655_cache.dat");
    }
    
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.activity.cacheServiceBound = false;
        this.activity.cacheService = null;
    }
    
    CacheServiceConnection2(Audio74660 audio) {
        this.activity = audio;
    }
    
    final Audio74660 activity;
}
