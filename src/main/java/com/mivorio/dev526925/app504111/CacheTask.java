package com.mivorio.dev526925.app504111;

import android.os.AsyncTask;

import java.io.File;

/**
 * Deletes cached files in the background and tells the listener how it went.
 */
final class CacheTask extends AsyncTask<String, Void, Boolean> {
	private final FileDeleteListener listener;

	CacheTask(FileDeleteListener listener) {
		this.listener = listener;
	}

	@Override
	protected final Boolean doInBackground(String... paths) {
		boolean deleted = true;
		// Every path is tried even after a failure. The result is true only if all deletions
		// succeed, and true when no path is given.
		for (String path : paths)
			deleted &= new File(path).delete();
		return deleted;
	}

	@Override
	protected final void onPostExecute(Boolean deleted) {
		this.listener.onDeleteFinished(deleted);
	}
}
