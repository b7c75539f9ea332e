package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The activity is held, but neither ringtone action reaches it.
 */
public class Audio74661_SetRingtoneReceiver extends BroadcastReceiver {

    final Audio74660 activity;

    public Audio74661_SetRingtoneReceiver(Audio74660 audio) {
        super();
        activity = audio;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if ("com.mivorio.dev526925.app504111.SetRingtoneService.RINGTONE_SET".equals(action)) {
            // No feedback is shown when the ringtone is set.
        } else if ("com.mivorio.dev526925.app504111.SetRingtoneService.ERROR".equals(action)) {
            // No feedback is shown when setting the ringtone fails.
        }
    }
}
