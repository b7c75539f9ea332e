package com.mivorio.dev526925.app504111;

/**
 * Runnable that passes its address to the audio service's metadata request.
 */
final class LoadTrackTask implements Runnable {
	final AudioService service;
	final String url;

	LoadTrackTask(AudioService service, String url) {
		this.service = service;
		this.url = url;
	}

	/**
	 * Requests metadata for the url captured at construction, even if the current item has changed
	 * since.
	 */
	public final void run() {
		this.service.requestMetadata(this.url);
	}
}
