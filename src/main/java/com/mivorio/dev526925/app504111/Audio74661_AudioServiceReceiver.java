/*
 * Mirrors audio service broadcasts into the Audio74660 activity's playback UI, but only while the
 * activity reports the service as bound; otherwise every broadcast is dropped. A state change is
 * parsed into a PlaybackState that drives the playing flag, the controls, the now-playing text and
 * the seek position, and then the list adapter is told to redraw. Position broadcasts move the
 * seek bar and the elapsed-time text. Now-playing broadcasts set the title with a fallback, and
 * error broadcasts show their message in the title.
 */
package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public class Audio74661_AudioServiceReceiver extends BroadcastReceiver {

    final Audio74660 activity;

    public Audio74661_AudioServiceReceiver(Audio74660 audio) {
        super();
        activity = audio;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if (activity.isServiceBound()) {

            if ("com.mivorio.dev526925.app504111.broadcast.STATE_CHANGED".equals(action)) {
                String stateName = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.STATE");
                // The player type is read and discarded; nothing in this receiver depends on it.
                intent.getIntExtra("com.mivorio.dev526925.app504111.extra.PLAYER_TYPE", 0);
                // A missing state extra gives a null name, and Enum.valueOf then throws
                // NullPointerException; an unknown name throws IllegalArgumentException.
                PlaybackState state = PlaybackState.valueOf(stateName);

                // A state without a case here changes nothing in the switch, but the adapter
                // refresh below still runs.
                switch (state) {
                    case Paused:
                        activity.setPlaying(false);
                        activity.onPlaybackPaused();
                        break;
                    case Stopped:
                        activity.onPlaybackStopped();
                        activity.setPlaying(false);
                        activity.updatePlaybackControls();

                        // The title is blanked only when it is set and is not already the no_track
                        // string, so a no_track message that is showing survives a stop.
                        if (null != activity.nowPlayingText && !activity.nowPlayingText.equals(activity.getString(R.string.no_track))) {
                            activity.setNowPlayingText("");
                        }
                        break;
                    case Preparing:
                        if (null != activity.audioService) {
                            activity.setNowPlayingText(activity.audioService.getNowPlayingText());
                        }
                        // Preparing counts as playing for the controls, and the seek bar and
                        // position text restart from zero before any position broadcast arrives.
                        activity.setPlaying(true);
                        activity.updatePlaybackControls();

                        if (null != activity.seekBar) {
                            activity.seekBar.setProgress(0);
                        }

                        activity.setPositionText("0:00");
                        break;
                    case Playing:
                        activity.trackPlayEvent();
                        activity.refreshTrackInfo();
                        activity.setPlaying(true);
                        activity.updatePlaybackControls();

                        break;
                }

                // Redraws the list after every state change; the cast throws ClassCastException if
                // the list adapter is not a BaseAdapter, and a null adapter is skipped.
                BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();

                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            } else if ("com.mivorio.dev526925.app504111.broadcast.POSITION_CHANGED".equals(action)) {
                // With no seek bar the broadcast is ignored; a missing position extra reads as 0
                // and resets the bar to its start.
                if (null != activity.seekBar) {
                    int position = intent.getIntExtra("com.mivorio.dev526925.app504111.extra.SEEK_POSITION", 0);
                    activity.seekBar.setProgress(position);
                    // formatTime turns the same value into the elapsed-time label, keeping the bar
                    // and the text in step.
                    activity.setPositionText(Audio74660.formatTime(position));
                } else {
                }
            } else if ("com.mivorio.dev526925.app504111.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
                // refreshNowPlaying runs before the text is chosen, so the setNowPlayingText call
                // at the end has the last word on the title.
                activity.refreshNowPlaying();
                String nowPlayingText = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.NOW_PLAYING_TEXT");

                // Null or empty text falls back to no_track. Otherwise, if the service is Stopped
                // and the title shows a real track name, the broadcast text is replaced by an
                // empty string; for example, a stopped player showing a song name ends up with a
                // blank title.
                if (null == nowPlayingText || nowPlayingText.length() == 0) {
                    nowPlayingText = activity.getString(R.string.no_track);
                } else {
                    if (null != activity.audioService &&
                            activity.audioService.getState() == PlaybackState.Stopped &&
                            null != activity.nowPlayingText &&
                            !activity.nowPlayingText.equals(activity.getString(R.string.no_track))) {
                        nowPlayingText = "";
                    }
                }

                activity.setNowPlayingText(nowPlayingText);
            } else if ("com.mivorio.dev526925.app504111.broadcast.TRACK_CHANGED".equals(action)) {
                // Track changes need no handling here.
            } else if ("com.mivorio.dev526925.app504111.broadcast.ERROR".equals(action)) {
                String errorMessage = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.ERROR_MESSAGE");

                // An error broadcast without a message leaves the title untouched.
                if (null != errorMessage) {
                    activity.setNowPlayingText(errorMessage);
                }
            }
        }
    }
}
