package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public class Audio74653$AudioServiceReceiver extends BroadcastReceiver {
	final Audio74653 owner;

	public Audio74653$AudioServiceReceiver(Audio74653 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();

		if (owner.isActivityVisible()) {
			if ("com.mivorio.dev526925.app504111.broadcast.STATE_CHANGED".equals(action)) {
				String state = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.STATE");
				intent.getIntExtra("com.mivorio.dev526925.app504111.extra.PLAYER_TYPE", 0);
				switch (PlaybackState.valueOf(state)) {
					case Preparing:
						if (owner.audioService != null) {
							owner.setNowPlayingText(owner.audioService.getNowPlayingText());
						}
						owner.updatePlayPauseButton(true);
						owner.refreshControls();
						if (owner.seekBar != null) {
							owner.seekBar.setProgress(0);
						}
						owner.setPositionText("0:00");
						break;
					case Stopped:
						owner.resetPosition();
						owner.updatePlayPauseButton(false);
						owner.refreshControls();
						if (owner.nowPlayingText != null && !owner.nowPlayingText.equals(owner.getString(R.string.no_track))) {
							owner.setNowPlayingText("");
						}
						break;
					case Playing:
						Audio74653.notifyTrackChanged();
						owner.updateCurrentTrack();
						owner.updatePlayPauseButton(true);
						owner.refreshControls();
						break;
					case Paused:
						owner.updatePlayPauseButton(false);
						owner.onPlaybackPaused();
						break;
					default:
						break;
				}
				BaseAdapter adapter = (BaseAdapter) owner.getListAdapter();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else if ("com.mivorio.dev526925.app504111.broadcast.POSITION_CHANGED".equals(action)) {
				if (owner.seekBar != null) {
					int seekPos = intent.getIntExtra("com.mivorio.dev526925.app504111.extra.SEEK_POSITION", 0);
					owner.seekBar.setProgress(seekPos);
					owner.setPositionText(Audio74653.formatTime(seekPos));
				} else {
					Audio74653.notifyPositionChanged();
				}
			} else if ("com.mivorio.dev526925.app504111.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
				// The title of the current item changed. Display the new text.
				Audio74653.notifyNowPlayingTextChanged();
				String text = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.NOW_PLAYING_TEXT");
				if (text == null || text.length() == 0) {
					text = owner.getString(R.string.no_track);
				} else if (
					owner.audioService != null &&
					owner.audioService.getState() == PlaybackState.Stopped &&
					owner.nowPlayingText != null &&
					!owner.nowPlayingText.equals(owner.getString(R.string.no_track))) {
					text = "";
				}
				owner.setNowPlayingText(text);
			} else if ("com.mivorio.dev526925.app504111.broadcast.TRACK_CHANGED".equals(action)) {
			} else if ("com.mivorio.dev526925.app504111.broadcast.ERROR".equals(action)) {
				String msg = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.ERROR_MESSAGE");
				if (msg != null) {
					owner.setNowPlayingText(msg);
				}
			}
		}
	}
}
