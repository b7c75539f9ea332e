package com.mivorio.dev526925.app504111;

import android.os.Environment;

/**
 * The cache settings. The app has no settings screen: cached copies are kept,
 * and downloads start from the menu, not by themselves.
 */
final class PreferenceFlags {
	private PreferenceFlags() {
	}

	/**
	 * Fixed at true, so callers never depend on a stored setting.
	 */
	static boolean isCacheEnabled() {
		return true;
	}

	/**
	 * Fixed at false, so nothing is downloaded without a menu choice.
	 */
	static boolean isAutoCacheEnabled() {
		return false;
	}

	/** True while the storage holding the cache directory is mounted. */
	static boolean isStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
