package com.mivorio.dev526925.app504111;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * An item view holder object
 */
final class ItemViewHolder {
	/**
	 * Keeps a row's looked-up views so they need not be found again.
	 */
	ImageView iconView;
	TextView titleView;
	TextView subtitleView;
}
