/*
 * Reacts to a stream error by looking at the stream's metadata. No metadata sends an access error,
 * and an offline stream sends an offline error. Otherwise playback is stopped and restartRunnable
 * is posted 100 ms later.
 */
package com.mivorio.dev526925.app504111;

/**
 * Audio service stream error listener.
 */
final class StreamErrorListener implements MetadataListener2 {
	final AudioService service;

	StreamErrorListener(AudioService service) {
		this.service = service;
	}

	public final void onMetadataReceived(StreamMetadata streamMetadata) {
		if (streamMetadata == null || streamMetadata == StreamMetadata.empty()) {
			this.service.sendError(this.service.getString(R.string.error_accessing_audio_file));
		} else if (!streamMetadata.isOnline()) {
			this.service.sendError(this.service.getString(R.string.shoutcast_stream_offline));
		} else if (this.service.restartAttempted) {
			this.service.sendError(this.service.getString(R.string.error_accessing_audio_file));
		} else {
			// The restart is posted first, then focus is abandoned and the Stopped state is
			// broadcast.
			this.service.handler.postDelayed(this.service.restartRunnable, 100);
			this.service.audioFocusHelper.abandonFocus();
			this.service.state = PlaybackState.Stopped;
			this.service.sendStateChanged();
		}
	}
}
