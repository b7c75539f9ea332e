package com.mivorio.dev526925.app504111;

import android.app.Activity;
import android.view.View;

/**
 * Lets a banner that got no ad hand its place to the next fallback network.
 */
interface AdCallback {
	void resetFallbackIndex();

	/**
	 * adHolder is where the next network's banner goes; parent is the hosting activity.
	 */
	void getNextFallbackNetwork(Activity parent, View adHolder);
}
