/*
 * Saves the model's history as XML in the form HistoryLoader reads: one historical-record element
 * per record, holding activity, time and weight attributes, inside a historical-records element.
 * Errors are logged, not thrown.
 */
package com.mivorio.dev526925.app504111;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a chooser's history records to its history file.
 */
final class HistoryPersister implements Runnable {
	private final ActivityChooserModel model;

	HistoryPersister(ActivityChooserModel model, byte b) {
		this.model = model;
	}

	@Override
	public final void run() {
		List<HistoricalRecord> records;
		synchronized (this.model.mInstanceLock) {
			// Copies the list under the lock and writes outside it, so records can be added while
			// the file is written.
			records = new ArrayList<>(this.model.mHistoricalRecords);
		}
		// MODE_PRIVATE replaces any earlier file rather than appending to it.
		try (FileOutputStream out = this.model.mContext.openFileOutput(this.model.mHistoryFileName, Context.MODE_PRIVATE)) {
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(out, null);
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "historical-records");
			for (HistoricalRecord record : records) {
				serializer.startTag(null, "historical-record");
				// flattenToString pairs with unflattenFromString in HistoryLoader.
				serializer.attribute(null, "activity", record.activity.flattenToString());
				serializer.attribute(null, "time", String.valueOf(record.time));
				serializer.attribute(null, "weight", String.valueOf(record.weight));
				serializer.endTag(null, "historical-record");
			}
			serializer.endTag(null, "historical-records");
			serializer.endDocument();
		} catch (Exception e) {
			Log.e(ActivityChooserModel.TAG, "Error writing historical records file: " + this.model.mHistoryFileName, e);
		}
	}
}
