/*
 * Mirrors playback service broadcasts onto the owning screen. State changes drive the play
 * controls and title, position updates drive the seek bar, and text or error broadcasts set the
 * title. Nothing happens while the owner reports the service as unbound.
 */
package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public class Audio74655_AudioServiceReceiver extends BroadcastReceiver
{
	final Audio74660 activity;
	
	public Audio74655_AudioServiceReceiver(Audio74660 activity )
	{
		super();
		this.activity = activity;
	}

    @Override
    public void onReceive( Context context , Intent intent )
    {
    	String action = intent.getAction();

    	if ( activity.isServiceBound() )
		{
			if ( "com.mivorio.dev526925.app504111.broadcast.STATE_CHANGED".equals( action ) )
			{
				String strState = intent.getStringExtra( "com.mivorio.dev526925.app504111.extra.STATE" );
				intent.getIntExtra( "com.mivorio.dev526925.app504111.extra.PLAYER_TYPE" , 0 );

				// STATE must hold the exact name of a PlaybackState constant, because Enum.valueOf
				// throws on null or any other text.
				PlaybackState state = PlaybackState.valueOf( strState );

				// Stays false for Paused and Stopped. Preparing and Playing set it to true before
				// it reaches setPlaying.
				boolean playing = false;
				switch ( state )
				{
					case Preparing:
						playing = true;
						
						if ( activity.audioService != null )
						{
							activity.setNowPlayingText( activity.audioService.getNowPlayingText() );
						}
						
						activity.setPlaying( playing );
						activity.updatePlaybackControls();
												
						// A new item starts at zero, so the slider and label are reset here rather
						// than waiting for a position broadcast.
						if ( activity.seekBar != null )
						{
							activity.seekBar.setProgress( 0 );
						}
						activity.setPositionText( "0:00" );
						break;
					case Playing:
						playing = true;
						activity.trackPlayEvent();
						activity.refreshTrackInfo();
						activity.setPlaying( playing );
						activity.updatePlaybackControls();
						break;
					case Paused:
						activity.setPlaying( playing );
						activity.onPlaybackPaused();
						break;
					case Stopped:
						activity.onPlaybackStopped();
						activity.setPlaying( playing );
						activity.updatePlaybackControls();
						// Stopped clears the title unless it already shows the no-track
						// placeholder.
						if ( activity.nowPlayingText != null && !activity.nowPlayingText.equals( activity.getString( R.string.no_track ) ) )
						{
							activity.setNowPlayingText( "" );
						}
						break;
				}
				
				// Runs after every state so that list rows redraw. The adapter must be a
				// BaseAdapter or this cast throws.
				BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
				if ( adapter != null )
				{
					adapter.notifyDataSetChanged();
				}
			}
			else if ( "com.mivorio.dev526925.app504111.broadcast.POSITION_CHANGED".equals( action ) )
			{
				if ( activity.seekBar != null )
				{
					int newPos = intent.getIntExtra( "com.mivorio.dev526925.app504111.extra.SEEK_POSITION" , 0 );
					activity.seekBar.setProgress( newPos );
					activity.setPositionText( Audio74660.formatTime( newPos ) );
				}
				else
				{
					// With no seek bar, the owner is asked to update it itself instead of applying
					// the broadcast position.
					activity.updateSeekBar();
				}
			}
			else if ( "com.mivorio.dev526925.app504111.broadcast.NOW_PLAYING_TEXT_CHANGED".equals( action ) )
			{
				activity.refreshNowPlaying();
				
				String nowPlaying = intent.getStringExtra( "com.mivorio.dev526925.app504111.extra.NOW_PLAYING_TEXT" );
				// Example: a missing text shows the no-track string. "Song B" while the service is
				// Stopped and the label shows "Song A" becomes "". If the label already shows the
				// no-track string, "Song B" is shown.
				if ( nowPlaying == null || nowPlaying.length() == 0 )
				{
					nowPlaying = activity.getString( R.string.no_track );
				}
				else if ( activity.audioService != null && activity.audioService.getState() == PlaybackState.Stopped)
				{
					if ( activity.nowPlayingText != null && !activity.nowPlayingText.equals( activity.getString( R.string.no_track ) ) )
					{
						nowPlaying = "";
					}
				}
				activity.setNowPlayingText( nowPlaying );
			}
			else if ( "com.mivorio.dev526925.app504111.broadcast.TRACK_CHANGED".equals( action ) )
			{
			}
			else if ( "com.mivorio.dev526925.app504111.broadcast.ERROR".equals( action ) )
			{
				// Get the error message and display it to the user.
				String error = intent.getStringExtra( "com.mivorio.dev526925.app504111.extra.ERROR_MESSAGE" );
				if ( error != null )
				{
					activity.setNowPlayingText( error );
				}
			}
		}
    }
}
