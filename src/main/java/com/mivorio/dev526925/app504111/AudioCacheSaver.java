/*
 * Writes the AudioCacheMap from the AUDIO_CACHE extra to the private file named by FILENAME,
 * replacing its contents, by flattening the map into a Parcel and writing the marshalled bytes. It
 * then broadcasts SAVED, or ERROR when writing throws an IOException, always with the file name.
 */
package com.mivorio.dev526925.app504111;

import android.app.IntentService;
import android.content.Intent;
import android.os.Parcel;

import java.io.FileOutputStream;
import java.io.IOException;

/*******************************************
 * Service writing the cache map to a private file,
 * broadcasts SAVED or ERROR with the file name
 *
 ********************************************/
public class AudioCacheSaver extends IntentService {

	public AudioCacheSaver() {
		super("AudioCacheSaver");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String filename = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.FILENAME");
		AudioCacheMap cache = intent.getParcelableExtra("com.mivorio.dev526925.app504111.extra.AUDIO_CACHE");
		String result = "SAVED";
		Parcel parcel = Parcel.obtain();
		try {
			cache.writeToParcel(parcel, 0);
			FileOutputStream out = openFileOutput(filename, MODE_PRIVATE);
			try {
				out.write(parcel.marshall());
			} finally {
				out.close();
			}
		} catch (IOException e) {
			result = "ERROR";
		} finally {
			parcel.recycle();
		}
		// The action is the saver's broadcast prefix plus SAVED or ERROR, the names the saver
		// receiver compares against.
		Intent done = new Intent("com.mivorio.dev526925.app504111.AudioCacheSaver.broadcast." + result);
		done.addCategory(Intent.CATEGORY_DEFAULT);
		done.putExtra("com.mivorio.dev526925.app504111.extra.FILENAME", filename);
		sendBroadcast(done);
	}
}
