package com.mivorio.dev526925.app504111;

/**
 * Told when a CacheTask has deleted its files, or failed to.
 */
interface FileDeleteListener {
	/**
	 * Called on the main thread from onPostExecute; true only if every file was deleted.
	 */
	void onDeleteFinished(boolean success);
}
