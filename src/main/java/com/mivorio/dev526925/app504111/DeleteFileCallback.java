/*
 * Handles the outcome of deleting the cached file behind one URI.
 */
package com.mivorio.dev526925.app504111;

/**
 * Notify listener of successful or failed file deletion and update cache state.
 */
final class DeleteFileCallback implements FileDeleteListener {
	final AudioCacheService service;
	final String uri;
	final String path;

	DeleteFileCallback(AudioCacheService service, String uri,
					   String path) {
		this.service = service;
		this.uri = uri;
		this.path = path;
	}

	/**
	 * On success, the URI's flag is cleared and its state reset to READY before the service is
	 * told. On failure, the service gets an error message that names the path.
	 */
	public final void onDeleteFinished(boolean success) {
		if (success) {
			service.cache.setFlag(uri, false);
			service.cache.setState(uri, CacheState.READY);
			service.onFileDeleted(uri, path);
			return;
		}
		service.onDeleteFailed(uri, service.getString(R.string.unable_to_delete_file, new Object[]{path}));
	}
}
