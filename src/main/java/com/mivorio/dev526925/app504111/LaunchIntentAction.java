package com.mivorio.dev526925.app504111;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts an activity once the interstitial gate lets it through.
 */
final class LaunchIntentAction implements Runnable {
	private final Activity caller;
	private final Intent intent;

	LaunchIntentAction(Activity caller, Intent intent) {
		this.caller = caller;
		this.intent = intent;
	}

	@Override
	public final void run() {
		// Started from the caller activity, so the intent needs no FLAG_ACTIVITY_NEW_TASK.
		this.caller.startActivity(this.intent);
	}
}
