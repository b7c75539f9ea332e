package com.mivorio.dev526925.app504111;

import android.app.Activity;

/**
 * Stand-in for banner ad network Seven's SDK adapter, which is not linked: it shows no ad.
 */
final class BannerNetworkSeven {
	void onShow(Activity activity) {
	}

	void onHide(Activity activity) {
	}

	void onDestroy(Activity activity) {
	}
}
