/*
 * Keeps one model per history file name in a static registry, holds the activities that resolve
 * the current intent, and reorders them against a list of usage records whenever a record is
 * added. getInstance creates or reuses a model and may queue a HistoryLoader on a single shared
 * background executor. setIntent fills the activity list from the package manager. chooseActivity
 * and setDefaultActivity add records, and each added record trims the list to its size limit, may
 * queue a HistoryPersister on the same executor, re-sorts and notifies observers. Instance state
 * is guarded by mInstanceLock and the registry by sRegistryLock.
 */
package com.mivorio.dev526925.app504111;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DataSetObservable;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Keeps the activities resolved for an intent, sorted by their usage history.
 */
class ActivityChooserModel extends DataSetObservable {
	static final String TAG = ActivityChooserModel.class.getSimpleName();
	private static final Object sRegistryLock = new Object();
	/**
	 * Maps the name passed to getInstance, before any .xml suffix is added, to its one model; it
	 * is read and written only under sRegistryLock.
	 */
	private static final Map sDataModelRegistry = new HashMap();
	/**
	 * A single thread runs every HistoryLoader and HistoryPersister task, so they execute one at a
	 * time in submission order.
	 */
	private static final Executor sExecutor = Executors.newSingleThreadExecutor();
	final Handler mHandler;
	final Object mInstanceLock = new Object();
	final Context mContext;
	final String mHistoryFileName;
	/**
	 * True while there is state not yet handed to a HistoryPersister. It is set on construction,
	 * on each added record and on pruning, and cleared when a persister is queued.
	 */
	boolean mPersistHistory;
	private final List mActivities = new ArrayList();
	final List mHistoricalRecords = new ArrayList();
	private ActivitySorter mActivitySorter = new DefaultSorter(this, (byte) 0);
	private Intent mIntent;
	private OnChooseActivityListener mListener;
	/**
	 * Upper bound on mHistoricalRecords; pruneExcessiveHistoricalRecords drops the oldest entries
	 * beyond it.
	 */
	private int mHistoryMaxSize = 50;
	/**
	 * Cleared when getInstance starts a load, and set again when a save is queued, so the next
	 * getInstance for this name starts another load.
	 */
	private boolean mCanReadHistory = true;
	/**
	 * Set only by getInstance; addHistoricalRecord throws IllegalStateException while it is still
	 * false.
	 */
	private boolean mReadingHistory = false;

	private ActivityChooserModel(Context context, String historyFileName) {
		this.mPersistHistory = true;
		this.mHandler = new Handler();
		// The model lives in a static registry and outlives the caller, so it holds the
		// application context rather than the one passed in.
		this.mContext = context.getApplicationContext();
		// A null or empty name is kept as it is; any other name gets .xml appended unless it
		// already ends with it, e.g. "share_history" becomes "share_history.xml".
		if (TextUtils.isEmpty(historyFileName) || historyFileName.endsWith(".xml")) {
			this.mHistoryFileName = historyFileName;
		} else {
			this.mHistoryFileName = historyFileName + ".xml";
		}
	}

	/**
	 * Returns the registered model for this name, creating it on first use. A load is started only
	 * when the model may read history and has unsaved state. The flags are flipped even when an
	 * empty file name means no task is queued.
	 */
	public static ActivityChooserModel getInstance(Context context, String historyFileName) {
		ActivityChooserModel activityChooserModel;
		synchronized (sRegistryLock) {
			activityChooserModel = (ActivityChooserModel) sDataModelRegistry.get(historyFileName);
			if (activityChooserModel == null) {
				activityChooserModel = new ActivityChooserModel(context, historyFileName);
				sDataModelRegistry.put(historyFileName, activityChooserModel);
			}
			synchronized (activityChooserModel.mInstanceLock) {
				if (activityChooserModel.mCanReadHistory && activityChooserModel.mPersistHistory) {
					activityChooserModel.mCanReadHistory = false;
					activityChooserModel.mReadingHistory = true;
					if (!TextUtils.isEmpty(activityChooserModel.mHistoryFileName)) {
						sExecutor.execute(new HistoryLoader(activityChooserModel, (byte) 0));
					}
				}
			}
		}
		return activityChooserModel;
	}

	/**
	 * Everything runs under mInstanceLock. The nested synchronized block on the same lock
	 * re-enters it, because Java monitors are reentrant. The steps are: add the record, trim the
	 * list, queue a save if anything is unsaved, then re-sort.
	 */
	private boolean addHistoricalRecord(HistoricalRecord historicalRecord) {
		boolean added;
		synchronized (this.mInstanceLock) {
			added = this.mHistoricalRecords.add(historicalRecord);
			if (added) {
				this.mPersistHistory = true;
				pruneExcessiveHistoricalRecords();
				synchronized (this.mInstanceLock) {
					if (!this.mReadingHistory) {
						throw new IllegalStateException("No preceding call to #readHistoricalData");
					}
					if (this.mPersistHistory) {
						this.mPersistHistory = false;
						this.mCanReadHistory = true;
						if (!TextUtils.isEmpty(this.mHistoryFileName)) {
							// The flags are flipped before queueing, so a later getInstance queues
							// its load behind this save on the single executor thread.
							sExecutor.execute(new HistoryPersister(this, (byte) 0));
						}
					}
				}
				sortActivitiesIfNeeded();
			}
		}
		return added;
	}

	/**
	 * Sorting and notification are both skipped when there is no sorter or no activity; the sorter
	 * gets a read-only view of the records.
	 */
	final void sortActivitiesIfNeeded() {
		synchronized (this.mInstanceLock) {
			if (!(this.mActivitySorter == null || this.mActivities.isEmpty())) {
				this.mActivitySorter.sort(this.mActivities, Collections.unmodifiableList(this.mHistoricalRecords));
				notifyChanged();
			}
		}
	}

	/**
	 * Removes from the front, so the oldest records go first: with 53 records and a limit of 50,
	 * excess is 3 and index 0 is removed three times. It takes no lock itself; its shown caller
	 * already holds mInstanceLock.
	 */
	final void pruneExcessiveHistoricalRecords() {
		int excess = this.mHistoricalRecords.size() - this.mHistoryMaxSize;
		if (excess > 0) {
			this.mPersistHistory = true;
			for (int i = 0; i < excess; i++) {
				this.mHistoricalRecords.remove(0);
			}
		}
	}

	public final int getActivityCount() {
		int size;
		synchronized (this.mInstanceLock) {
			size = this.mActivities.size();
		}
		return size;
	}

	/**
	 * Matches by reference, not equals, and returns -1 when the ResolveInfo is not in the list; it
	 * reads the list without taking mInstanceLock.
	 */
	public final int getActivityIndex(ResolveInfo resolveInfo) {
		int size = this.mActivities.size();
		int i = 0;
		while (i < size) {
			if (((ActivityWeight) this.mActivities.get(i)).resolveInfo == resolveInfo) {
				return i;
			}
			i++;
		}
		return -1;
	}

	public final ResolveInfo getActivity(int index) {
		ResolveInfo resolveInfo;
		synchronized (this.mInstanceLock) {
			resolveInfo = ((ActivityWeight) this.mActivities.get(index)).resolveInfo;
		}
		return resolveInfo;
	}

	/**
	 * Passing the same Intent object again does nothing. A new intent clears the list, queries the
	 * package manager with no flags, wraps each result with a weight of 0 and sorts. A null intent
	 * leaves the list empty and only notifies observers.
	 */
	public final void setIntent(Intent intent) {
		synchronized (this.mInstanceLock) {
			if (this.mIntent == intent) {
				return;
			}
			this.mIntent = intent;
			this.mActivities.clear();
			if (this.mIntent != null) {
				List<ResolveInfo> queryIntentActivities = this.mContext.getPackageManager().queryIntentActivities(this.mIntent, 0);
				int size = queryIntentActivities.size();
				for (int i = 0; i < size; i++) {
					ResolveInfo resolveInfo = queryIntentActivities.get(i);
					this.mActivities.add(new ActivityWeight(this, resolveInfo));
				}
				sortActivitiesIfNeeded();
			} else {
				notifyChanged();
			}
		}
	}

	public final void setOnChooseActivityListener(OnChooseActivityListener listener) {
		this.mListener = listener;
	}

	/**
	 * Builds a copy of the current intent aimed at the chosen entry's component. If a listener is
	 * set and its onChooseActivity returns true, the method returns null and records nothing.
	 * Otherwise it adds a record of weight 1 stamped with the current time.
	 */
	public final Intent chooseActivity(int index) {
		ActivityWeight activityWeight = (ActivityWeight) this.mActivities.get(index);
		ComponentName componentName = new ComponentName(activityWeight.resolveInfo.activityInfo.packageName, activityWeight.resolveInfo.activityInfo.name);
		Intent intent = new Intent(this.mIntent);
		intent.setComponent(componentName);
		if (this.mListener != null) {
			if (this.mListener.onChooseActivity()) {
				return null;
			}
		}
		addHistoricalRecord(new HistoricalRecord(componentName, System.currentTimeMillis(), 1.0f));
		return intent;
	}

	public final ResolveInfo getDefaultActivity() {
		synchronized (this.mInstanceLock) {
			if (this.mActivities.isEmpty()) {
				return null;
			}
			return ((ActivityWeight) this.mActivities.get(0)).resolveInfo;
		}
	}

	/**
	 * The record's weight is the first entry's weight minus the chosen entry's weight, plus 5. For
	 * example, a first entry at 3.0 and a chosen one at 1.0 give 7.0.
	 */
	public final void setDefaultActivity(int index) {
		float weight = 1.0f;
		ActivityWeight newDefaultActivity = (ActivityWeight) this.mActivities.get(index);
		ActivityWeight oldDefaultActivity = (ActivityWeight) this.mActivities.get(0);
		if (oldDefaultActivity != null) {
			weight = (oldDefaultActivity.weight - newDefaultActivity.weight) + 5.0f;
		}
		addHistoricalRecord(new HistoricalRecord(new ComponentName(newDefaultActivity.resolveInfo.activityInfo.packageName, newDefaultActivity.resolveInfo.activityInfo.name), System.currentTimeMillis(), weight));
	}
}
