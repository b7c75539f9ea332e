/*
 * Handles one request at a time on the IntentService worker thread. It reads the private file
 * named by the FILENAME extra into a Parcel and rebuilds an AudioCacheMap from it, or keeps a new
 * empty map when no file exists. It then sends LOADED with the map, or ERROR when reading or
 * parsing throws, each carrying the file name.
 */
package com.mivorio.dev526925.app504111;

import android.app.IntentService;
import android.content.Intent;
import android.os.Parcel;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/*******************************************
 * Service reading the cache map from a private file
 * (an empty map while there is no file yet),
 * broadcasts LOADED with the map, or ERROR
 *
 ********************************************/
public class AudioCacheLoader extends IntentService {

	public AudioCacheLoader() {
		super("AudioCacheLoader");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String filename = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.FILENAME");
		Intent done = new Intent("com.mivorio.dev526925.app504111.AudioCacheLoader.broadcast.LOADED");
		Parcel parcel = Parcel.obtain();
		try {
			AudioCacheMap cache = new AudioCacheMap();
			File file = getFileStreamPath(filename);
			if (file.exists()) {
				byte[] data = new byte[(int) file.length()];
				DataInputStream in = new DataInputStream(new FileInputStream(file));
				try {
					in.readFully(data);
				} finally {
					in.close();
				}
				parcel.unmarshall(data, 0, data.length);
				// Rewinds the Parcel, because unmarshall leaves its position at the end of the
				// bytes and the map would otherwise be read from there.
				parcel.setDataPosition(0);
				cache = new AudioCacheMap(parcel, (byte) 0);
			}
			done.putExtra("com.mivorio.dev526925.app504111.extra.AUDIO_CACHE", cache);
		} catch (IOException | RuntimeException e) {
			// Only the action changes, so the ERROR broadcast still carries the file name but no
			// map.
			done.setAction("com.mivorio.dev526925.app504111.AudioCacheLoader.broadcast.ERROR");
		} finally {
			parcel.recycle();
		}
		done.addCategory(Intent.CATEGORY_DEFAULT);
		done.putExtra("com.mivorio.dev526925.app504111.extra.FILENAME", filename);
		sendBroadcast(done);
	}
}
