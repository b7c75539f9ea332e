/*
 * Receives results from the ringtone service for the owning screen. It compares the action against
 * the set and error actions, and neither outcome changes the screen or the receiver, which holds
 * only the owner reference.
 */
package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio74657_SetRingtoneReceiver extends BroadcastReceiver {
    final Audio74660 activity;

    public Audio74657_SetRingtoneReceiver(Audio74660 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (!"com.mivorio.dev526925.app504111.SetRingtoneService.RINGTONE_SET".equals(action)) {
            // Ringtone results are only checked, nothing else is done with them
            "com.mivorio.dev526925.app504111.SetRingtoneService.ERROR".equals(action);
        }
    }
}
