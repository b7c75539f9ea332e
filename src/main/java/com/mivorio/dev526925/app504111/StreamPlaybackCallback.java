/*
 * Applies a stream info result to the audio service and schedules the next poll. A usable stream
 * title becomes the now-playing text and resets the failure count. Otherwise a usable station name
 * is shown, the failure count grows and the retry delay applies. No further poll is scheduled once
 * failures reach the network's limit, and endRequest runs in every case.
 */
package com.mivorio.dev526925.app504111;

/**
 * Handles stream info results for the audio service.
 */
final class StreamPlaybackCallback implements StreamInfoListener {
	final AudioService service;

	StreamPlaybackCallback(AudioService service) {
		this.service = service;
	}

	public final void onStreamInfo(String streamTitle, String stationName) {
		long delay;
		long retryDelay = 10000;
		boolean onWifi = ConnectivityHelper.isOnWifi(service);
		// The normal poll delay is at least 10 seconds: a configured delay below 10000 ms is
		// raised to 10000, so 5000 becomes 10000 while 15000 stays.
		if (onWifi) {
			if (AudioService.STREAM_INFO_DELAY_WIFI < 10000) {
				delay = 10000;
			} else {
				delay = AudioService.STREAM_INFO_DELAY_WIFI;
			}
		} else if (AudioService.STREAM_INFO_DELAY_MOBILE < 10000) {
			delay = 10000;
		} else {
			delay = AudioService.STREAM_INFO_DELAY_MOBILE;
		}
		// Null, empty and "unspecified" in any case count as no title. The same test applies to
		// the station name, which is also skipped when it already matches the now-playing text.
		if (streamTitle == null || "".equals(streamTitle) || "unspecified".equalsIgnoreCase(streamTitle)) {
			if (!(stationName == null || "".equals(stationName) || "unspecified".equalsIgnoreCase(stationName) || (this.service.currentItem != null && stationName.equals(this.service.currentItem.getNowPlayingText())))) {
				AudioItemBuilder audioItemBuilder = new AudioItemBuilder(this.service.currentItem);
				audioItemBuilder.nowPlayingText = stationName;
				this.service.currentItem = audioItemBuilder.build();
				this.service.updateNowPlaying(this.service.getNowPlayingText());
				this.service.notifyItemChanged();
			}
			// Count the failure and retry with the (capped) retry delay
			this.service.streamInfoFailures++;
			if (onWifi) {
				retryDelay = AudioService.STREAM_INFO_RETRY_DELAY_WIFI;
			} else {
				retryDelay = AudioService.STREAM_INFO_RETRY_DELAY_MOBILE;
			}
			// The retry delay is capped at one minute: a configured 90000 becomes 60000, and the
			// starting value of 10000 is always overwritten on this path.
			if (retryDelay > 60000) {
				retryDelay = 60000;
			}
			delay = retryDelay;
		} else {
			if (this.service.currentItem == null || !streamTitle.equals(this.service.currentItem.getNowPlayingText())) {
				AudioItemBuilder audioItemBuilder = new AudioItemBuilder(this.service.currentItem);
				audioItemBuilder.nowPlayingText = streamTitle;
				this.service.currentItem = audioItemBuilder.build();
				this.service.updateNowPlaying(this.service.getNowPlayingText());
				this.service.notifyItemChanged();
			}
			// Any usable title clears the run of failures, so only consecutive failures count
			// toward the limit.
			this.service.streamInfoFailures = 0;
		}
		this.service.onStreamInfoResult();
		int maxFailures = onWifi ? AudioService.MAX_STREAM_INFO_FAILURES_WIFI : AudioService.MAX_STREAM_INFO_FAILURES_MOBILE;
		// With a limit of 3, the third failure in a row brings the count to 3, and no further
		// request is scheduled from here.
		if (this.service.streamInfoFailures < maxFailures) {
			// Uses the URL of whatever item is current at this moment, after the updates above.
			this.service.requestStreamInfoDelayed(this.service.currentItem.getUrl(), delay);
		}
		this.service.endRequest();
	}
}
