package com.mivorio.dev526925.app504111;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a banner layout into its ad holder, in place of the banner shown before.
 */
final class AdViews {
	static View inflate(View adHolder, int layoutId) {
		// adHolder must be a ViewGroup, or the cast throws.
		ViewGroup holder = (ViewGroup) adHolder;
		// Inflated unattached so the old banner can be removed before the new view is added.
		View view = LayoutInflater.from(holder.getContext()).inflate(layoutId, holder, false);
		holder.removeAllViews();
		holder.addView(view);
		return view;
	}
}
