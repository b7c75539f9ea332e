package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

/**
 * Receives broadcasts from the audio service.
 */
public class Audio74662_AudioServiceReceiver extends BroadcastReceiver {
	
	final Audio74660 activity;
	
	public Audio74662_AudioServiceReceiver(Audio74660 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		// Ignore broadcasts while the activity isn't active
		if (!activity.isServiceBound()) {
			return;
		}
		if ("com.mivorio.dev526925.app504111.broadcast.STATE_CHANGED".equals(action)) {

			String playbackStateName = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.STATE");
			intent.getIntExtra("com.mivorio.dev526925.app504111.extra.PLAYER_TYPE", 0);
			
			switch (PlaybackState.valueOf(playbackStateName)) {

				case Preparing:
					if (activity.audioService != null)
						activity.setNowPlayingText(activity.audioService.getNowPlayingText());
					activity.setPlaying(true);
					activity.updatePlaybackControls();
					
					if (activity.seekBar != null)
						activity.seekBar.setProgress(0);
					activity.setPositionText("0:00");
					break;

				case Stopped:
					activity.onPlaybackStopped();
					activity.setPlaying(false);
					activity.updatePlaybackControls();
										
					if (activity.nowPlayingText != null && !activity.nowPlayingText.equals(activity.getString(R.string.no_track))) {
						activity.setNowPlayingText("");
					}
					break;

				case Paused:
					activity.setPlaying(false);
					activity.onPlaybackPaused();
					break;
					
				case Playing:
					activity.trackPlayEvent();
					activity.refreshTrackInfo();
					activity.setPlaying(true);
					activity.updatePlaybackControls();
					break;
			}
			
			BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
			if (adapter != null)
				adapter.notifyDataSetChanged();
		} else if ("com.mivorio.dev526925.app504111.broadcast.POSITION_CHANGED".equals(action)) {
			if (activity.seekBar != null) {
				int position = intent.getIntExtra("com.mivorio.dev526925.app504111.extra.SEEK_POSITION", 0);
				// Sets the seekbar progress
				activity.seekBar.setProgress(position);
				// Sets the elapsed time text
				activity.setPositionText(Audio74660.formatTime(position));
			}
			else
				activity.updateSeekBar();
		} else if ("com.mivorio.dev526925.app504111.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
			activity.refreshNowPlaying();
			String nowPlaying = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.NOW_PLAYING_TEXT");
			if (nowPlaying == null || nowPlaying.length() == 0)
				nowPlaying = activity.getString(R.string.no_track);
			else {
				if (activity.audioService != null) {
					PlaybackState state = activity.audioService.getState();
					if (state == PlaybackState.Stopped && activity.nowPlayingText != null && !activity.nowPlayingText.equals(activity.getString(R.string.no_track))) {
						// Playback has stopped and the text isn't already "no track", so clear it
						nowPlaying = "";
					}
				}
			}
			// Sets the track name text view
			activity.setNowPlayingText(nowPlaying);
		} else if (!"com.mivorio.dev526925.app504111.broadcast.TRACK_CHANGED".equals(action)
				&& "com.mivorio.dev526925.app504111.broadcast.ERROR".equals(action)) {
			String error = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.ERROR_MESSAGE");
			if (error != null)
				activity.setNowPlayingText(error);
		}
	}
}
