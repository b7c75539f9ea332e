/*
 * Updates the Audio74660 owner's playback UI from audio service broadcasts and returns at once
 * while the owner reports the service as unbound. State changes set the playing flag, the
 * controls, the title and the seek position, then redraw the list. Position broadcasts move the
 * seek bar, or call updateSeekBar when there is no seek bar. Now-playing broadcasts set the title
 * with a no_track fallback, and error broadcasts show their message.
 */
package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

/**
 * Receives broadcasts from the audio service.
 */
public class Audio74662_AudioServiceReceiver extends BroadcastReceiver {
	
	final Audio74660 owner;
	
	public Audio74662_AudioServiceReceiver(Audio74660 owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		// Ignore broadcasts while the activity isn't active
		if (!owner.isServiceBound()) {
			return;
		}
		if ("com.mivorio.dev526925.app504111.broadcast.STATE_CHANGED".equals(action)) {

			String stateName = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.STATE");
			// The player type is read, but its value is not used.
			intent.getIntExtra("com.mivorio.dev526925.app504111.extra.PLAYER_TYPE", 0);
			
			// valueOf throws NullPointerException for a null state name and
			// IllegalArgumentException for an unknown one; a state with no case skips the switch
			// but still triggers the adapter redraw.
			switch (PlaybackState.valueOf(stateName)) {

				case Preparing:
					if (owner.audioService != null)
						owner.setNowPlayingText(owner.audioService.getNowPlayingText());
					owner.setPlaying(true);
					owner.updatePlaybackControls();
					
					if (owner.seekBar != null)
						owner.seekBar.setProgress(0);
					// The position text is reset together with the bar, so both start at 0:00 for
					// the track being prepared.
					owner.setPositionText("0:00");
					break;

				case Stopped:
					owner.onPlaybackStopped();
					owner.setPlaying(false);
					owner.updatePlaybackControls();
										
					// Only a real title is cleared, which keeps an existing no_track message
					// visible after the stop.
					if (owner.nowPlayingText != null && !owner.nowPlayingText.equals(owner.getString(R.string.no_track))) {
						owner.setNowPlayingText("");
					}
					break;

				case Paused:
					owner.setPlaying(false);
					owner.onPlaybackPaused();
					break;
					
				case Playing:
					owner.trackPlayEvent();
					owner.refreshTrackInfo();
					owner.setPlaying(true);
					owner.updatePlaybackControls();
					break;
			}
			
			// The cast throws ClassCastException if the list adapter is of another type; a null
			// adapter is skipped.
			BaseAdapter adapter = (BaseAdapter) owner.getListAdapter();
			if (adapter != null)
				adapter.notifyDataSetChanged();
		} else if ("com.mivorio.dev526925.app504111.broadcast.POSITION_CHANGED".equals(action)) {
			// Without a seek bar, the owner's updateSeekBar runs instead of using the broadcast
			// position.
			if (owner.seekBar != null) {
				int seekPosition = intent.getIntExtra("com.mivorio.dev526925.app504111.extra.SEEK_POSITION", 0);
				// Sets the seekbar progress
				owner.seekBar.setProgress(seekPosition);
				// Sets the elapsed time text
				owner.setPositionText(Audio74660.formatTime(seekPosition));
			}
			else
				owner.updateSeekBar();
		} else if ("com.mivorio.dev526925.app504111.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
			// refreshNowPlaying runs first; the text chosen below is set last and so decides the
			// title.
			owner.refreshNowPlaying();
			String nowPlayingText = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.NOW_PLAYING_TEXT");
			if (nowPlayingText == null || nowPlayingText.length() == 0)
				nowPlayingText = owner.getString(R.string.no_track);
			else {
				if (owner.audioService != null) {
					PlaybackState state = owner.audioService.getState();
					if (state == PlaybackState.Stopped && owner.nowPlayingText != null && !owner.nowPlayingText.equals(owner.getString(R.string.no_track))) {
						// Playback has stopped and the text isn't already "no track", so clear it
						nowPlayingText = "";
					}
				}
			}
			// Sets the track name text view
			owner.setNowPlayingText(nowPlayingText);
		} else if (!"com.mivorio.dev526925.app504111.broadcast.TRACK_CHANGED".equals(action)
				&& "com.mivorio.dev526925.app504111.broadcast.ERROR".equals(action)) {
			// The condition above excludes TRACK_CHANGED and requires ERROR, so only ERROR
			// broadcasts reach here, and TRACK_CHANGED has no effect.
			String errorMessage = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.ERROR_MESSAGE");
			if (errorMessage != null)
				owner.setNowPlayingText(errorMessage);
		}
	}
}
