package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listen for broadcasts from AudioCacheService
 */
public class Audio74658_AudioCacheServiceReceiver extends BroadcastReceiver {
    /**
     * Must be assigned before registration, because onReceive dereferences it on every broadcast.
     */
    Audio74660 owner;

    @Override
    public void onReceive(Context context, Intent intent) {
        /**
         * React to results of last caching action
         */
        owner.updateCacheState();
    }
}
