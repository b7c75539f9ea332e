/*
 * Inflates a subclass's banner layout, either into a ViewStub found in the activity or into a
 * given ViewGroup, and lets the subclass bind the view in onInflated. show hides the stub and
 * returns false when the subclass is disabled, BannerSupport reports unavailable, inflation yields
 * nothing or onInflated returns false. showAnimated adds the view to the group. When
 * BannerAnimation allows it, it also schedules a DelayedAnimationStarter carrying a 500 ms slide
 * up or down.
 */
package com.mivorio.dev526925.app504111;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Base for banners inflated into an activity, optionally sliding out after a delay.
 */
public abstract class AnimatedBanner {
	boolean visible = false;
	BannerView view;
	AdCallback callback;
	boolean isFallback;
	private boolean inflated = false;

	protected abstract int getLayoutId();

	protected abstract int getViewStubId();

	protected abstract boolean isEnabled();

	/**
	 * show treats the result as whether the banner is shown, while showAnimated ignores it.
	 */
	protected abstract boolean onInflated(Activity activity, View view);

	protected void onDestroy(Activity activity) {
	}

	public boolean show(Activity activity) {
		boolean shown;
		if (isEnabled() && activity != null) {
			ViewStub viewStub = activity.findViewById(getViewStubId());
			if (activity == null || viewStub == null) {
				return false;
			}
			if (BannerSupport.isAvailable(activity)) {
				int minHeight;
				float density;
				View view;
				if (activity != null) {
					// The density turns the 50dp minimum into pixels with rounding: at 2.625,
					// 50*2.625+0.5 = 131.75, which is cast to 131.
					density = activity.getResources().getDisplayMetrics().density;
				} else {
					density = 1.0f;
				}
				// 50dp minimum height in pixels
				minHeight = (int) ((50.0f * density) + 0.5f);
				viewStub.setLayoutResource(getLayoutId());
				// NO_ID keeps the id the inflated root has in its own layout instead of replacing
				// it.
				viewStub.setInflatedId(View.NO_ID);
				// Inflating takes the stub out of the hierarchy, so a later show on the same
				// activity finds no stub and returns false.
				view = viewStub.inflate();
				if (view != null) {
					if (minHeight > 0) {
						view.setMinimumHeight(minHeight);
					}
					shown = onInflated(activity, view);
				} else {
					shown = false;
				}
			} else {
				shown = false;
			}
			if (!shown) {
				viewStub.setVisibility(View.GONE);
			}
		} else {
			shown = false;
		}
		return shown;
	}

	protected void onShow(Activity activity) {
	}

	protected void onHide(Activity activity) {
	}

	/**
	 * Returns false for a null activity or group, when the subclass is disabled, or when inflation
	 * yields nothing. Otherwise the view is appended to the group and true is returned for every
	 * direction.
	 */
	public boolean showAnimated(Activity activity, ViewGroup viewGroup, SlideDirection direction) {
		boolean shown = false;
		if (activity == null || viewGroup == null) {
			return false;
		}
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		int layoutId = getLayoutId();
		View view;
		if (isEnabled() && layoutInflater != null) {
			// With a null root, the layout's own root layout params are not applied, and addView
			// gives the view the group's default params.
			view = layoutInflater.inflate(layoutId, null);
			if (view != null) {
				onInflated(activity, view);
			}
		} else {
			view = null;
		}
		if (view != null) {
			viewGroup.addView(view);
			switch (direction) {
				case UP:
					if (BannerAnimation.isEnabled(activity)) {
						Handler handler = new Handler();
						// The offsets are relative to the view's own size, so moving from 0 to -1
						// slides it up by its full height.
						TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
						translateAnimation.setDuration(500);
						translateAnimation.setInterpolator(new AccelerateInterpolator(1.0f));
						translateAnimation.setAnimationListener(new BannerAnimationListener(view));
						// The delay is in milliseconds, so the slide begins 20 seconds after the
						// banner is added; the Handler uses the calling thread's looper.
						handler.postDelayed(new DelayedAnimationStarter(view, translateAnimation), 20000);
					}
					break;
				case DOWN:
					if (BannerAnimation.isEnabled(activity)) {
						Handler handler = new Handler();
						// Same as the UP case, but ending at +1, one full height downward.
						TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
						translateAnimation.setDuration(500);
						translateAnimation.setInterpolator(new AccelerateInterpolator(1.0f));
						translateAnimation.setAnimationListener(new BannerAnimationListener(view));
						handler.postDelayed(new DelayedAnimationStarter(view, translateAnimation), 20000);
						return true;
					}
					break;
				default:
					break;
			}
			shown = true;
		}
		return shown;
	}
}
