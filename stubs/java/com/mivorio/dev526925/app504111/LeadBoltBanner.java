package com.mivorio.dev526925.app504111;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the LeadBolt banner adapter, which is not linked: never enabled, shows no ad.
 */
final class LeadBoltBanner extends AnimatedBanner {
	@Override
	protected final int getLayoutId() {
		return 0;
	}

	@Override
	protected final int getViewStubId() {
		return 0;
	}

	@Override
	protected final boolean isEnabled() {
		return false;
	}

	@Override
	protected final boolean onInflated(Activity activity, View view) {
		return false;
	}
}
