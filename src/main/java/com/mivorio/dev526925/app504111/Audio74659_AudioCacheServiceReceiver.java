package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *	Listens for appropriate commands (usually broadcast) so that the activity is aware
 *	of changes and can update the UI accordingly
 */
public class Audio74659_AudioCacheServiceReceiver extends BroadcastReceiver { 
	/**
	 * Set from outside, but onReceive never reads it and ignores every broadcast.
	 */
	Audio74660	activity;
	@Override
	public void onReceive(Context context, Intent intent) { 
	}
}
