package com.mivorio.dev526925.app504111;

/**
 * Runnable that passes its address to the audio service's stream info request.
 */
final class ClearTrackTask implements Runnable {
	final AudioService service;
	final String url;

	ClearTrackTask(AudioService service, String url) {
		this.service = service;
		this.url = url;
	}

	/**
	 * Requests stream info for the url captured at construction, even if the current item has
	 * changed since.
	 */
	public final void run() {
		this.service.requestStreamInfo(this.url);
	}
}
