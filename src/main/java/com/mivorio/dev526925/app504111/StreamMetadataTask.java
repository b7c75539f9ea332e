package com.mivorio.dev526925.app504111;

import android.os.AsyncTask;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Reads the SHOUTcast status page of a stream address and hands the result to a listener.
 */
public final class StreamMetadataTask extends AsyncTask<String, Void, StreamMetadata> implements CancellableTask {
	private MetadataListener2 listener;

	public StreamMetadataTask(MetadataListener2 listener) {
		this.listener = listener;
	}

	@Override
	protected final StreamMetadata doInBackground(String... addresses) {
		try {
			// The status page sits at the server's root; SHOUTcast serves it to browsers only.
			HttpURLConnection connection = (HttpURLConnection) new URL(new URL(addresses[0]), "/7.html").openConnection();
			connection.setRequestProperty("User-Agent", "Mozilla/5.0");
			try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
				// "\\A" makes the whole body a single token; an empty body throws and ends in
				// empty().
				return StreamMetadata.parse(scanner.useDelimiter("\\A").next());
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return StreamMetadata.empty();
		}
	}

	@Override
	protected final void onCancelled() {
		// With the listener dropped, no callback can follow a cancel.
		this.listener = null;
	}

	@Override
	protected final void onPostExecute(StreamMetadata metadata) {
		if (!isCancelled() && this.listener != null) {
			this.listener.onMetadataReceived(metadata);
		}
	}
}
