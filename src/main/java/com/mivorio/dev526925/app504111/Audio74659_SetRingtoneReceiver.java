/*
 * Receives the ringtone service's RINGTONE_SET and ERROR broadcasts for an Audio74660 screen. Both
 * branches are empty, so neither outcome changes the screen.
 */
package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

	/**
	 *	Receives and handles broadcasts from SetRingtoneService
	 */
	public class Audio74659_SetRingtoneReceiver extends BroadcastReceiver {
		final Audio74660	activity;
		public Audio74659_SetRingtoneReceiver( Audio74660 activity ) {
			this.activity = activity;
		}
		@Override
		public void onReceive( Context context, Intent intent ) {
			String action = intent.getAction();
			if( "com.mivorio.dev526925.app504111.SetRingtoneService.RINGTONE_SET".equals( action ) ) {
			} else if( "com.mivorio.dev526925.app504111.SetRingtoneService.ERROR".equals( action ) ) {
			}
		}
	}
