/*
 * Receives broadcasts from the audio cache service on behalf of the owning screen and takes no
 * action on them.
 */
package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio74653_AudioCacheServiceReceiver extends BroadcastReceiver {
	Audio74660 owner;

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
