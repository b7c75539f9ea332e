package com.mivorio.dev526925.app504111;

import android.content.Context;
import android.provider.Settings;

/**
 * Banners slide out only while the system's animations are on.
 */
final class BannerAnimation {
	static boolean isEnabled(Context context) {
		// A scale of 0 means animations are off. The default is 1.0 when the setting is missing.
		return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f) != 0.0f;
	}
}
