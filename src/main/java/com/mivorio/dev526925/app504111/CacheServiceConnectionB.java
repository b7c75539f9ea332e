package com.mivorio.dev526925.app504111;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnectionB
    implements ServiceConnection
{

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        activity.cacheService = (AudioCacheService)((ServiceBinder)ibinder).getService();
        activity.cacheServiceBound = true;
        activity.cacheService.load("Audio74658_cache.dat");
        Audio74658.getPlaybackMode();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        activity.cacheServiceBound = false;
        Audio74658.clearCacheBinding(activity);
        Audio74658.getPlaybackMode();
    }

    final Audio74658 activity;

    CacheServiceConnectionB(Audio74658 audio74658)
    {
        activity = audio74658;
    }
}
