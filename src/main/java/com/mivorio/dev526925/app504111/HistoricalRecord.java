package com.mivorio.dev526925.app504111;

import android.content.ComponentName;

/**
 * One choice of an activity: which, when and how much it counts.
 */
final class HistoricalRecord {
	final ComponentName activity;
	final long time;
	/**
	 * DefaultSorter multiplies this by its decay factor when weighing activities.
	 */
	final float weight;

	HistoricalRecord(ComponentName activity, long time, float weight) {
		this.activity = activity;
		this.time = time;
		this.weight = weight;
	}
}
