/*
 * Tells apart the ringtone service's set and error broadcasts, but both branches are empty, so no
 * broadcast changes the owner or any view.
 */
package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio74663_SetRingtoneReceiver extends BroadcastReceiver {
	final Audio74660 owner;
	
	public Audio74663_SetRingtoneReceiver(Audio74660 activity) {
		owner = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.mivorio.dev526925.app504111.SetRingtoneService.RINGTONE_SET".equals(action)) {
		} else if ("com.mivorio.dev526925.app504111.SetRingtoneService.ERROR".equals(action)) {
		}
	}
}
