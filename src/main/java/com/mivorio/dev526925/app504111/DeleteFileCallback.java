package com.mivorio.dev526925.app504111;

/**
 * Notify listener of successful or failed file deletion and update cache state.
 */
final class DeleteFileCallback implements FileDeleteListener {
	final AudioCacheService service;
	final String fileName;
	final String displayName;

	DeleteFileCallback(AudioCacheService service, String fileName,
					   String displayName) {
		this.service = service;
		this.fileName = fileName;
		this.displayName = displayName;
	}

	public final void onDeleteFinished(boolean success) {
		if (success) {
			service.cache.setFlag(fileName, false);
			service.cache.setState(fileName, CacheState.READY);
			service.onFileDeleted(fileName, displayName);
			return;
		}
		service.onDeleteFailed(fileName, service.getString(R.string.unable_to_delete_file, new Object[]{displayName}));
	}
}
