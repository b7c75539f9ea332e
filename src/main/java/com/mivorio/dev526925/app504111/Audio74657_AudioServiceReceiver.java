/*
 * Translates playback service broadcasts into screen updates. A state change resets or refreshes
 * the controls and title, a position broadcast moves the seek bar and time label, the text
 * broadcast sets the title, and an error broadcast shows its message as the title. All handling is
 * skipped unless the owner reports the service as bound, and audioService and seekBar are still
 * null-checked before use.
 */
package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public class Audio74657_AudioServiceReceiver extends BroadcastReceiver {
    final Audio74660 activity;

    public Audio74657_AudioServiceReceiver(Audio74660 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // The bound check guards every branch. Broadcasts that arrive before binding, or after
        // unbinding, are dropped.
        if (activity.isServiceBound()) {
            if ("com.mivorio.dev526925.app504111.broadcast.STATE_CHANGED".equals(action)) {
                final String state = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.STATE");
                final int playerType = intent.getIntExtra("com.mivorio.dev526925.app504111.extra.PLAYER_TYPE", 0);
                // The STATE extra must be the exact name of a PlaybackState constant. Enum.valueOf
                // throws on null or unknown text.
                switch (PlaybackState.valueOf(state)) {
                    case Preparing:
                        if (activity.audioService != null) {
                            activity.setNowPlayingText(activity.audioService.getNowPlayingText());
                        }
                        // Preparing counts as playing, so the controls switch to their playing
                        // look before audio starts.
                        activity.setPlaying(true);
                        activity.updatePlaybackControls();

                        // Reset the progress slider
                        if (activity.seekBar != null) {
                            activity.seekBar.setProgress(0);
                        }
                        activity.setPositionText("0:00");
                        break;
                    case Playing:
                        // Reached each time playback starts or resumes, so trackPlayEvent and
                        // refreshTrackInfo run on every such broadcast.
                        activity.trackPlayEvent();
                        activity.refreshTrackInfo();
                        activity.setPlaying(true);
                        activity.updatePlaybackControls();
                        break;
                    case Paused:
                        activity.setPlaying(false);
                        activity.onPlaybackPaused();
                        break;
                    case Stopped:
                        activity.onPlaybackStopped();
                        activity.setPlaying(false);
                        activity.updatePlaybackControls();
                        // Clears the title after a stop, but keeps the no-track placeholder if it
                        // is already showing.
                        if (activity.nowPlayingText != null && !activity.nowPlayingText.equals(activity.getString(R.string.no_track))) {
                            activity.setNowPlayingText("");
                        }
                        break;
                    default:
                        break;
                }
                // Rebuilds list rows after every state change. The adapter must be a BaseAdapter
                // or this cast throws.
                final BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if ("com.mivorio.dev526925.app504111.broadcast.POSITION_CHANGED".equals(action)) {
                if (activity.seekBar != null) {
                    // A missing SEEK_POSITION extra reads as 0, which resets the slider to its
                    // start.
                    final int position = intent.getIntExtra("com.mivorio.dev526925.app504111.extra.SEEK_POSITION", 0);
                    activity.seekBar.setProgress(position);
                    activity.setPositionText(Audio74660.formatTime(position));
                } else {
                }
            } else if ("com.mivorio.dev526925.app504111.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
                activity.refreshNowPlaying();
                String text = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.NOW_PLAYING_TEXT");
                // Example: null or "" shows the no-track string. "Song B" while the service is
                // Stopped and the label shows "Song A" becomes "". "Song B" while the label shows
                // the no-track string is displayed as is.
                if (text == null || text.length() == 0) {
                    text = activity.getString(R.string.no_track);
                } else if (activity.audioService != null &&
                        activity.audioService.getState() == PlaybackState.Stopped &&
                        activity.nowPlayingText != null && !activity.nowPlayingText.equals(activity.getString(R.string.no_track))) {
                    text = "";
                }
                activity.setNowPlayingText(text);
            } else if ("com.mivorio.dev526925.app504111.broadcast.TRACK_CHANGED".equals(action)) {
                // Track changes need no handling here
            } else if ("com.mivorio.dev526925.app504111.broadcast.ERROR".equals(action)) {
                final String errorMessage = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.ERROR_MESSAGE");
                // A broadcast without a message leaves the current title unchanged.
                if (errorMessage != null) {
                    activity.setNowPlayingText(errorMessage);
                }
            }
        }
    }
}
