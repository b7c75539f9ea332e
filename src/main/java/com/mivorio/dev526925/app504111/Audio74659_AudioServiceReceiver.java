/*
 * Mirrors the audio service's broadcasts onto an Audio74660 screen while that screen is bound to
 * the service. Playback state drives the play/pause icon, the position text, the seek bar and the
 * pause blink. Position broadcasts move the seek bar, and text or error broadcasts set the
 * now-playing line. Every state change also redraws the playlist rows.
 */
package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

	/**
	 *	Listens for appropriate commands (usually broadcast) so that the activity is aware
	 *	of changes and can update the UI accordingly
	 */
	public class Audio74659_AudioServiceReceiver extends BroadcastReceiver {
		final Audio74660	activity;
		public Audio74659_AudioServiceReceiver( Audio74660 activity ) {
			this.activity = activity;
		}
		@Override
		public void onReceive( Context context, Intent intent ) {
			String action = intent.getAction();
			// Any broadcast that arrives while audioServiceBound is false is dropped without
			// effect.
			if( activity.isServiceBound() ) {
				if( "com.mivorio.dev526925.app504111.broadcast.STATE_CHANGED".equals( action ) ) {
					// valueOf throws if the STATE extra is missing or names no PlaybackState
					// constant.
					PlaybackState state = PlaybackState.valueOf( intent.getStringExtra( "com.mivorio.dev526925.app504111.extra.STATE" ) );
					intent.getIntExtra( "com.mivorio.dev526925.app504111.extra.PLAYER_TYPE", 0 );
					switch( state ) {
						// A track being prepared starts from zero, so the seek bar and position
						// text are reset before any POSITION_CHANGED arrives.
						case Preparing:
							if( activity.audioService != null ) {
								activity.setNowPlayingText( activity.audioService.getNowPlayingText() );
							}
							activity.setPlaying( true );
							activity.updatePlaybackControls();
							if( activity.seekBar != null ) {
								activity.seekBar.setProgress( 0 );
							}
							activity.setPositionText( "0:00" );
							break;
						case Stopped:
							activity.onPlaybackStopped();
							activity.setPlaying( false );
							activity.updatePlaybackControls();
							// Stopping blanks the text unless it already shows the no-track
							// message, which is kept.
							if( activity.nowPlayingText != null && !activity.nowPlayingText.equals( activity.getString( R.string.no_track ) ) ) {
								activity.setNowPlayingText( "" );
							}
							break;
						case Playing:
							activity.trackPlayEvent();
							activity.refreshTrackInfo();
							activity.setPlaying( true );
							activity.updatePlaybackControls();
							break;
						case Paused:
							// Paused leaves the position where it is and starts the blink.
							activity.setPlaying( false );
							activity.onPlaybackPaused();
							break;
						default:
							break;
					}
					// Rows are redrawn after every state change so the current track's row can
					// show the new state.
					BaseAdapter playlistAdapter = ( (BaseAdapter) activity.getListAdapter() );
					if( playlistAdapter != null ) {
						playlistAdapter.notifyDataSetChanged();
					}
				} else if( "com.mivorio.dev526925.app504111.broadcast.POSITION_CHANGED".equals( action ) ) {
					if( activity.seekBar != null ) {
						// The position is in milliseconds, e.g. 125000 shows as 2:05.
						int position = intent.getIntExtra( "com.mivorio.dev526925.app504111.extra.SEEK_POSITION", 0 );
						activity.seekBar.setProgress( position );
						activity.setPositionText( Audio74660.formatTime( position ) );
					} else {
					}
				} else if( "com.mivorio.dev526925.app504111.broadcast.NOW_PLAYING_TEXT_CHANGED".equals( action ) ) {
					activity.refreshNowPlaying();
					String message = intent.getStringExtra( "com.mivorio.dev526925.app504111.extra.NOW_PLAYING_TEXT" );
					// Missing or empty text becomes the no-track message; non-empty text is
					// blanked while the service is stopped and the screen shows something other
					// than that message.
					if( message == null || message.length() == 0 ) {
						message = activity.getString( R.string.no_track );
					} else {
						if( activity.audioService != null && activity.audioService.getState() == PlaybackState.Stopped && activity.nowPlayingText != null && !activity.nowPlayingText.equals( activity.getString( R.string.no_track ) ) ) {
							message = "";
						}
					}
					activity.setNowPlayingText( message );
				} else if( "com.mivorio.dev526925.app504111.broadcast.TRACK_CHANGED".equals( action ) ) {
					// nothing to do for track changes
				} else if( "com.mivorio.dev526925.app504111.broadcast.ERROR".equals( action ) ) {
					String message = intent.getStringExtra( "com.mivorio.dev526925.app504111.extra.ERROR_MESSAGE" );
					if( message != null ) {
						activity.setNowPlayingText( message );
					}
				}
			}
		}
	}
