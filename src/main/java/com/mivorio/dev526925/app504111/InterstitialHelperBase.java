package com.mivorio.dev526925.app504111;

import android.content.Context;
import android.os.Parcelable;

/**
 * The audio paused for an interstitial, to resume once the ad closes.
 */
final class InterstitialHelperBase {
	static Context adContext;
	static boolean resumeAudio;
	static boolean audioPaused;
	static Parcelable pausedAudioItem;

	/**
	 * Only clears resumeAudio; the context and the paused item stay set.
	 */
	static void restoreAfterAd(Context context) {
		resumeAudio = false;
	}
}
