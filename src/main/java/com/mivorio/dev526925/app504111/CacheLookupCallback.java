/*
 * Applies track info to the audio service: anything but null or the shared empty value becomes the
 * current item's now-playing text.
 */
package com.mivorio.dev526925.app504111;

/**
 * Applies received track info to the audio service's current item.
 */
final class CacheLookupCallback implements TrackInfoListener {
	final AudioService service;

	CacheLookupCallback(AudioService service) {
		this.service = service;
	}

	public final void onTrackInfo(TrackInfo trackInfo) {
		// The empty value is compared by reference, so only that shared instance counts as empty.
		if (!(trackInfo == null || trackInfo == TrackInfo.empty())) {
			AudioItemBuilder audioItemBuilder = new AudioItemBuilder(this.service.currentItem);
			audioItemBuilder.nowPlayingText = trackInfo.getTitle();
			this.service.currentItem = audioItemBuilder.build();
			this.service.updateNowPlaying(this.service.getNowPlayingText());
			this.service.notifyItemChanged();
		}
		// endRequest runs for every result, including empty ones.
		this.service.endRequest();
	}
}
