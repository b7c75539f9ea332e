/*
 * Scores each activity from the history records, then sorts the activity list by its elements'
 * natural order. Weights are reset, matched to records by package and class name, and summed
 * newest record first with a decaying factor.
 */
package com.mivorio.dev526925.app504111;

import android.content.ComponentName;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Weighs each activity by its records, newer records counting more, and sorts heaviest first.
 */
final class DefaultSorter implements ActivitySorter {
	private static final float WEIGHT_DECAY_COEFFICIENT = 0.95f;

	DefaultSorter(ActivityChooserModel model, byte b) {
	}

	@Override
	public final void sort(List activities, List historicalRecords) {
		Map<ComponentName, ActivityWeight> byComponent = new HashMap<>();
		for (Object o : activities) {
			ActivityWeight activity = (ActivityWeight) o;
			activity.weight = 0.0f;
			byComponent.put(new ComponentName(activity.resolveInfo.activityInfo.packageName, activity.resolveInfo.activityInfo.name), activity);
		}
		float nextRecordWeight = 1.0f;
		// Walks from the newest record, at the list end, back to the oldest. The factor shrinks
		// only on a record whose activity is in the list: three matching records of weight 1 give
		// 1 + 0.95 + 0.9025 = 2.8525.
		for (int i = historicalRecords.size() - 1; i >= 0; i--) {
			HistoricalRecord record = (HistoricalRecord) historicalRecords.get(i);
			ActivityWeight activity = byComponent.get(record.activity);
			if (activity != null) {
				activity.weight += record.weight * nextRecordWeight;
				nextRecordWeight *= WEIGHT_DECAY_COEFFICIENT;
			}
		}
		Collections.sort(activities);
	}
}
