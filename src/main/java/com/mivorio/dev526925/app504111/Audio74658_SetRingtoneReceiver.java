/*
 * Takes the ringtone service's RINGTONE_SET and ERROR broadcasts on behalf of an Audio74660
 * screen. Neither branch does anything, so either result, or any other action, passes without
 * effect.
 */
package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio74658_SetRingtoneReceiver extends BroadcastReceiver {

    final Audio74660 owner;

    public Audio74658_SetRingtoneReceiver(Audio74660 ui) {
        owner = ui;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // results of setting a ringtone are currently ignored
        if ("com.mivorio.dev526925.app504111.SetRingtoneService.RINGTONE_SET".equals(action)) {
        } else if ("com.mivorio.dev526925.app504111.SetRingtoneService.ERROR".equals(action)) {
        }
    }
}
