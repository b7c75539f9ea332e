/*
 * Handles stream metadata for the audio service. A non-empty title replaces the now-playing text
 * when it differs, and the next metadata request is then scheduled with a wifi or mobile delay.
 * Missing metadata or a missing title falls back to a stream info request.
 */
package com.mivorio.dev526925.app504111;

/**
 * Song change listener for the audio service
 */
final class ServiceSongListener implements MetadataListener2 {
	final AudioService service;

	ServiceSongListener(AudioService service) {
		this.service = service;
	}

	public final void onMetadataReceived(StreamMetadata streamMetadata) {
		// The service is told a result arrived before any check, so this also runs for null or
		// empty metadata.
		this.service.onMetadataResult();
		if (streamMetadata != null && streamMetadata != StreamMetadata.empty()) {
			String songTitle = streamMetadata.getStreamTitle();
			if (songTitle != null) {
				if (!"".equals(songTitle)) {
					// An unchanged title skips the rebuild and notification but still schedules
					// the next request.
					if (this.service.currentItem == null || !songTitle.equals(this.service.currentItem.getNowPlayingText())) {
						AudioItemBuilder audioItemBuilder = new AudioItemBuilder(this.service.currentItem);
						audioItemBuilder.nowPlayingText = songTitle;
						this.service.currentItem = audioItemBuilder.build();
						this.service.updateNowPlaying(this.service.getNowPlayingText());
						this.service.notifyItemChanged();
					}
					// Every result with a title schedules another request, using the current
					// item's URL, so polling continues until a result has no title.
					long delay = ConnectivityHelper.isOnWifi(this.service) ? AudioService.METADATA_DELAY_WIFI : AudioService.METADATA_DELAY_MOBILE;
					this.service.requestMetadataDelayed(this.service.currentItem.getUrl(), delay);
					return;
				}
			}
		}
		// Without usable metadata, fall back to the stream info request
		if (this.service.fallbackSource != null) {
			this.service.requestStreamInfo(this.service.fallbackSource.getUrl());
		}
	}
}
