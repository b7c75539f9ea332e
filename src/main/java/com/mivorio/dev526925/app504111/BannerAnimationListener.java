/*
 * Animation listener that sets its view to GONE when the animation ends, so the view stops taking
 * layout space; start and repeat do nothing.
 */
package com.mivorio.dev526925.app504111;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a banner once it has slid out.
 */
final class BannerAnimationListener implements Animation.AnimationListener {
	private final View view;

	BannerAnimationListener(View view) {
		this.view = view;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.view.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
