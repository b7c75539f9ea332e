package com.mivorio.dev526925.app504111;

/**
 * Runnable that calls the audio service's start step.
 */
final class ServiceStartRunnable implements Runnable {
	final AudioService service;

	ServiceStartRunnable(AudioService service) {
		this.service = service;
	}

	/**
	 * Wraps performStart so it can be posted as a Runnable.
	 */
	public final void run() {
		this.service.performStart();
	}
}
