package com.mivorio.dev526925.app504111;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection2 implements ServiceConnection {
    
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        ServiceBinder my_binder = (ServiceBinder) service;
        this.activity.cacheService = (AudioCacheService) my_binder.getService();
        this.activity.cacheBound = true;
        this.activity.cacheService.load("Audio74655_cache.dat");
        PlayerActivity playeractivity = this.activity;
        PlayerActivity.access$4600();
    }
    
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.activity.cacheBound = false;
        PlayerActivity.access$7400(this.activity);
        PlayerActivity.access$4600();
    }
    
    CacheServiceConnection2(PlayerActivity playeractivity) {
        this.activity = playeractivity;
    }
    
    final PlayerActivity activity;
}
