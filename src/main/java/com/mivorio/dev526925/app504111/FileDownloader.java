/*
 * Runs each address's download on its own thread, keyed by address in a shared map whose flag the
 * CANCEL action sets. Data goes to a .part file, and only a finished file is renamed into place.
 * Each step is reported by broadcast, and the service stops itself once the map is empty.
 */
package com.mivorio.dev526925.app504111;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*******************************************
 * Service downloading http(s) addresses to files:
 * - sends the given Accept header, refuses unacceptable MIME types
 * - keeps an existing file unless told to overwrite
 * - stops a running download on the CANCEL action
 * - broadcasts DOWNLOADING, DOWNLOADED, CANCELLED and ERROR
 *
 ********************************************/
public class FileDownloader extends Service {

	private static final String PREFIX = "com.mivorio.dev526925.app504111.";

	// Running downloads by address, true once cancelled
	private final Map<String, Boolean> running = new ConcurrentHashMap<String, Boolean>();

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		final String uri = intent.getStringExtra(PREFIX + "extra.FROM_URI");
		// A cancel only marks an address that is already running; replace adds nothing for an
		// unknown one.
		if ((PREFIX + "FileDownloader.action.CANCEL").equals(intent.getAction())) {
			if (uri != null)
				this.running.replace(uri, Boolean.TRUE);
		} else if (uri != null && this.running.putIfAbsent(uri, Boolean.FALSE) == null) {
			// putIfAbsent lets only the first start for an address run; a second start while it
			// runs is ignored.
			new Thread(() -> {
				download(intent, uri);
				// The entry is removed only after download returns, so the cancel flag stays
				// readable throughout.
				this.running.remove(uri);
				if (this.running.isEmpty())
					stopSelf();
			}).start();
		}
		return START_NOT_STICKY;
	}

	private void download(Intent intent, String uri) {
		String path = intent.getStringExtra(PREFIX + "extra.TO_PATH");
		boolean autoplay = intent.getBooleanExtra(PREFIX + "extra.AUTOPLAY", false);
		File target = new File(path);
		File part = new File(path + ".part");
		broadcast("DOWNLOADING", uri, path, autoplay, null);
		try {
			// An existing target is kept and reported as DOWNLOADED without network access, unless
			// OVERWRITE is set.
			if (!target.exists() || intent.getBooleanExtra(PREFIX + "extra.OVERWRITE", false)) {
				HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
				try {
					String accept = intent.getStringExtra(PREFIX + "extra.ACCEPT_HEADER");
					if (accept != null)
						connection.setRequestProperty("Accept", accept);
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
						throw new IOException(connection.getResponseCode() + " " + connection.getResponseMessage());
					String type = connection.getContentType();
					ArrayList<String> refused = intent.getStringArrayListExtra(PREFIX + "extra.UNACCEPTABLE_MIME_TYPES");
					// Only the media type is compared, lower-cased and without parameters:
					// 'Audio/MPEG; charset=x' is checked as 'audio/mpeg'.
					if (type != null && refused != null && refused.contains(type.split(";")[0].trim().toLowerCase(Locale.ROOT)))
						throw new IOException("Unacceptable content type " + type);
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(part);
					try {
						byte[] buffer = new byte[8192];
						// Stops at the end of the stream, or once the address is flagged
						// cancelled, checked before each 8192-byte read.
						for (int n; (n = in.read(buffer)) > 0 && !this.running.get(uri); )
							out.write(buffer, 0, n);
					} finally {
						out.close();
					}
					// A cancelled download deletes its partial file and reports CANCELLED instead
					// of DOWNLOADED.
					if (this.running.get(uri)) {
						part.delete();
						broadcast("CANCELLED", uri, path, autoplay, null);
						return;
					}
					// For path /x/a.mp3 the data sits in /x/a.mp3.part until this rename, so the
					// target is written only after the whole body has arrived.
					if (!part.renameTo(target))
						throw new IOException("Unable to write " + path);
				} finally {
					connection.disconnect();
				}
			}
			broadcast("DOWNLOADED", uri, path, autoplay, null);
		} catch (IOException e) {
			// Any I/O failure, such as a non-200 status reported as '404 Not Found' or a refused
			// type, deletes the partial file and broadcasts its message.
			part.delete();
			broadcast("ERROR", uri, path, autoplay, e.getMessage());
		}
	}

	private void broadcast(String name, String uri, String path, boolean autoplay, String error) {
		// The error extra is null for every event except ERROR.
		Intent intent = new Intent(PREFIX + "FileDownloader.broadcast." + name);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(PREFIX + "extra.FROM_URI", uri);
		intent.putExtra(PREFIX + "extra.TO_PATH", path);
		intent.putExtra(PREFIX + "extra.AUTOPLAY", autoplay);
		intent.putExtra(PREFIX + "extra.ERROR_MESSAGE", error);
		sendBroadcast(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
