package com.mivorio.dev526925.app504111;

import android.app.Activity;

/**
 * Holds an action back while an interstitial shows. No interstitial network is linked,
 * so none is ever available and the action runs at once.
 */
final class InterstitialGate {
	static void prepare() {
	}

	/**
	 * The caller is not used; the action always runs immediately on this thread.
	 */
	static void run(Activity caller, Runnable action) {
		action.run();
	}
}
