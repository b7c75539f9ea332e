package com.mivorio.dev526925.app504111;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sets a cached track (extra FILE: its path) or a bundled one (extra FILE: its asset name),
 * as the file named by extra NAME (its type read from it), as the phone's ringtone; then
 * broadcasts RINGTONE_SET, or ERROR when that failed.
 */
public class SetRingtoneService extends IntentService {
	/**
	 * Extras and broadcast actions both carry this prefix, and receivers must match it exactly.
	 */
	private static final String PREFIX = "com.mivorio.dev526925.app504111.";

	public SetRingtoneService() {
		super("SetRingtoneService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Stays ERROR unless every step through setting the default succeeds; a failure is still
		// broadcast.
		String result = "ERROR";
		// An absolute path is read from disk; any other value is opened as an asset name.
		String file = intent.getStringExtra(PREFIX + "extra.FILE");
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, intent.getStringExtra(PREFIX + "extra.NAME"));
		values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
		values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
		// The system plays a ringtone from the media store: copy the track there
		try (InputStream in = new File(file).isAbsolute() ? new FileInputStream(file) : getAssets().open(file)) {
			Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
			try (OutputStream out = getContentResolver().openOutputStream(uri)) {
				in.transferTo(out);
			}
			// The default needs the inserted row's URI, so it is set only after the copy
			// completes.
			RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
			result = "RINGTONE_SET";
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Either "...SetRingtoneService.RINGTONE_SET" or "...ERROR"; receivers must also accept
		// CATEGORY_DEFAULT.
		Intent broadcast = new Intent(PREFIX + "SetRingtoneService." + result);
		broadcast.addCategory(Intent.CATEGORY_DEFAULT);
		sendBroadcast(broadcast);
	}
}
