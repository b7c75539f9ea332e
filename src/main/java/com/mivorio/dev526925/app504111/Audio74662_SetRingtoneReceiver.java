/*
 * Checks ringtone service broadcasts for the set and error actions but reacts to neither, so each
 * broadcast leaves the owner untouched.
 */
package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives broadcasts from the set ringtone service.
 */
public class Audio74662_SetRingtoneReceiver extends BroadcastReceiver {

	final Audio74660 owner;
	
	public Audio74662_SetRingtoneReceiver(Audio74660 owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The result of the ERROR comparison is discarded, so both actions, and any other, pass
		// through with no effect.
		if (!"com.mivorio.dev526925.app504111.SetRingtoneService.RINGTONE_SET".equals(action))
			"com.mivorio.dev526925.app504111.SetRingtoneService.ERROR".equals(action);
	}
}
