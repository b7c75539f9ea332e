package com.mivorio.dev526925.app504111;

import android.app.Activity;

/**
 * Tells whether the screen is wide enough for a banner (320dp).
 */
final class BannerSupport {
	static boolean isAvailable(Activity activity) {
		// Narrower screens, under 320dp, get no banner.
		return activity.getResources().getConfiguration().screenWidthDp >= 320;
	}
}
