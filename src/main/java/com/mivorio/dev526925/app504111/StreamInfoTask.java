/*
 * Fetches a stream's station name and current title in the background and passes them to the
 * listener on the main thread, unless the task was cancelled. Any failure is printed and leaves
 * the entries not yet read null.
 */
package com.mivorio.dev526925.app504111;

import android.os.AsyncTask;
import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens a stream asking for ICY metadata and hands its current StreamTitle
 * (from the first metadata block) and its icy-name to a listener.
 */
public final class StreamInfoTask extends AsyncTask<String, Void, String[]> implements CancellableTask {
	private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");

	private StreamInfoListener listener;

	public StreamInfoTask(StreamInfoListener listener) {
		this.listener = listener;
	}

	@Override
	protected final String[] doInBackground(String... addresses) {
		String[] info = new String[2];
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(addresses[0]).openConnection();
			connection.setRequestProperty("Icy-MetaData", "1");
			try (DataInputStream in = new DataInputStream(connection.getInputStream())) {
				info[1] = connection.getHeaderField("icy-name");
				String metaInt = connection.getHeaderField("icy-metaint");
				if (metaInt != null) {
					// icy-metaint gives the number of audio bytes that come before the first
					// metadata block; those bytes are read and dropped.
					in.readFully(new byte[Integer.parseInt(metaInt.trim())]);
					// The length byte counts 16-byte units: a byte of 3 means a 48-byte block.
					byte[] block = new byte[in.readUnsignedByte() * 16];
					in.readFully(block);
					// The non-greedy match stops at the first "';": StreamTitle='Artist - Song';
					// gives Artist - Song.
					Matcher matcher = STREAM_TITLE.matcher(new String(block, "UTF-8"));
					if (matcher.find()) {
						info[0] = matcher.group(1);
					}
				}
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	@Override
	protected final void onCancelled() {
		// With the listener cleared, a result that arrives after cancel reaches no one.
		this.listener = null;
	}

	@Override
	protected final void onPostExecute(String[] info) {
		if (!isCancelled() && this.listener != null) {
			this.listener.onStreamInfo(info[0], info[1]);
		}
	}
}
