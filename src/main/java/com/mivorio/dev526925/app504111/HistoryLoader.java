/*
 * Parses the history file, merges the result into the model under its lock, and posts a re-sort to
 * the model's handler. Parsing fills a local list, so a file that fails partway adds nothing.
 */
package com.mivorio.dev526925.app504111;

import android.content.ComponentName;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a chooser's history file into its model, ahead of the records made since, then re-sorts.
 */
final class HistoryLoader implements Runnable {
	private final ActivityChooserModel model;

	HistoryLoader(ActivityChooserModel model, byte b) {
		this.model = model;
	}

	@Override
	public final void run() {
		List<HistoricalRecord> records = new ArrayList<>();
		try (FileInputStream in = this.model.mContext.openFileInput(this.model.mHistoryFileName)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && "historical-record".equals(parser.getName())) {
					records.add(new HistoricalRecord(ComponentName.unflattenFromString(parser.getAttributeValue(null, "activity")),
							Long.parseLong(parser.getAttributeValue(null, "time")),
							Float.parseFloat(parser.getAttributeValue(null, "weight"))));
				}
			}
		} catch (FileNotFoundException e) {
			// No history file yet: the model is left as it is.
			return;
		} catch (Exception e) {
			Log.e(ActivityChooserModel.TAG, "Error reading historical records file: " + this.model.mHistoryFileName, e);
			return;
		}
		synchronized (this.model.mInstanceLock) {
			// Index 0 puts the saved records before any records added while the file was being
			// read, which keeps oldest-first order.
			this.model.mHistoricalRecords.addAll(0, records);
			this.model.mPersistHistory = true;
			this.model.pruneExcessiveHistoricalRecords();
		}
		// Sorting runs on the handler's thread, after the lock is released.
		this.model.mHandler.post(this.model::sortActivitiesIfNeeded);
	}
}
