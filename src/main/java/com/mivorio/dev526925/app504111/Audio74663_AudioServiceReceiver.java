/*
 * Updates the Audio74660 owner's playback UI from audio service broadcasts, but only while the
 * owner reports the service as bound. State changes drive the playing flag, the controls, the
 * title and the seek position before the list adapter redraws. Position broadcasts move the seek
 * bar or fall back to updateSeekBar. Now-playing broadcasts set the title, defaulting to no_track,
 * and error broadcasts show their message.
 */
package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

/*
 * Listens for playback state and position events and updates the UI when they are received.
 */
public class Audio74663_AudioServiceReceiver extends BroadcastReceiver {
	final Audio74660 owner;
	
	public Audio74663_AudioServiceReceiver(Audio74660 activity) {
		owner = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (owner.isServiceBound() == true) {// ignore broadcast messages until initialized
			if ("com.mivorio.dev526925.app504111.broadcast.STATE_CHANGED".equals(action)) {
				String stateStr = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.STATE");
				// The player type is read and ignored.
				intent.getIntExtra("com.mivorio.dev526925.app504111.extra.PLAYER_TYPE", 0);
				// valueOf throws NullPointerException for a missing state and
				// IllegalArgumentException for an unknown name; states with no case still reach
				// the adapter redraw.
				switch (PlaybackState.valueOf(stateStr)) {
					case Stopped:
						owner.onPlaybackStopped();
						owner.setPlaying(false);
						owner.updatePlaybackControls();
						// Only a real title is blanked, so a no_track message stays after the
						// stop.
						if (owner.nowPlayingText != null && !owner.nowPlayingText.equals(owner.getString(R.string.no_track)))
							owner.setNowPlayingText("");
						break;
					// Preparing marks the player as playing and resets the bar and the position
					// text, so the new track starts at zero.
					case Preparing:
						if (owner.audioService != null) {
							owner.setNowPlayingText(owner.audioService.getNowPlayingText());
						}
						owner.setPlaying(true);
						owner.updatePlaybackControls();
						if (owner.seekBar != null)
							owner.seekBar.setProgress(0);
						owner.setPositionText("0:00"); // reset the position text
						break;
					case Playing:
						owner.trackPlayEvent();
						owner.refreshTrackInfo();
						owner.setPlaying(true);
						owner.updatePlaybackControls();
						break;
					case Paused:
						owner.setPlaying(false);
						owner.onPlaybackPaused();
						break;
				}
				// notify list adapter controlling list view of state change
				BaseAdapter listAdapter = (BaseAdapter) owner.getListAdapter();
				if (listAdapter != null)
					listAdapter.notifyDataSetChanged();
			} else if ("com.mivorio.dev526925.app504111.broadcast.POSITION_CHANGED".equals(action)) {
				// Without a seek bar, updateSeekBar runs instead; a missing position extra reads
				// as 0.
				if (owner.seekBar != null) {
					int position = intent.getIntExtra("com.mivorio.dev526925.app504111.extra.SEEK_POSITION", 0);
					owner.seekBar.setProgress(position);
					owner.setPositionText(Audio74660.formatTime(position));
				} else {
					owner.updateSeekBar();
				}
			} else if ("com.mivorio.dev526925.app504111.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
				// refreshNowPlaying runs first, so the text set at the end has the last word.
				owner.refreshNowPlaying();
				String text = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.NOW_PLAYING_TEXT");
				if (text == null || text.length() == 0) {
					text = owner.getString(R.string.no_track);
				} else {
					// For example, with the service Stopped and the title showing a track name,
					// the broadcast text is replaced by an empty string; if the title is already
					// no_track, the broadcast text is shown.
					if (owner.audioService != null && owner.audioService.getState() == PlaybackState.Stopped)
						if (owner.nowPlayingText != null && !owner.nowPlayingText.equals(owner.getString(R.string.no_track)))
							text = "";
				}
				owner.setNowPlayingText(text);
			} else if ("com.mivorio.dev526925.app504111.broadcast.TRACK_CHANGED".equals(action)) {
				// no action needed
			} else if ("com.mivorio.dev526925.app504111.broadcast.ERROR".equals(action)) {
				String msg = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.ERROR_MESSAGE");
				// An error without a message leaves the title as it was.
				if (msg != null)
					owner.setNowPlayingText(msg);
			}
		}
	}
}
