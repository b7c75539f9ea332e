package com.mivorio.dev526925.app504111;

/**
 * Where a track comes from: a live stream, a remote file (cacheable) or an asset bundled with the app.
 */
enum SourceType {
	STREAM,
	URI,
	ASSET;

	/**
	 * Only ASSET counts as local; a URI track stays non-local even when cached.
	 */
	boolean isLocal() {
		return this == ASSET;
	}
}
