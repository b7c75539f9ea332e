/*
 * Reacts to playlist manager broadcasts on behalf of the Audio74660 activity it is built with.
 * When a load or expansion finishes, it takes the manager's current playlist, carries over the
 * activity's repeat mode and play order, installs the playlist in the activity and rebuilds the
 * list view. Whether the audio service also gets the new playlist is decided before the activity's
 * playlist field is replaced, so that check compares the service against the outgoing playlist. A
 * load also refreshes track info, seek bar, paused state and cache state. An expansion, and an
 * ERROR broadcast whose status is ERROR_EXPANDING, both end with onPlaylistExpandFinished.
 */
package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio74660_PlaylistManagerReceiver extends BroadcastReceiver
{
	/**
	 * Activity whose playlist, list view and service reference the branches read and update; set
	 * once in the constructor.
	 */
	final Audio74660 activity;
	
	public Audio74660_PlaylistManagerReceiver(Audio74660 activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		
        // The constant sits on the left of equals, so a broadcast with a null action matches no
        // branch and is ignored.
        if ("com.mivorio.dev526925.app504111.Audio74660.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action))
		{
        	// Service has loaded the playlist
        	
        	boolean pauseAndSetNewPlaylist = !(activity.audioService == null || (activity.audioService.getPlaylist() != null && !activity.audioService.getPlaylist().isSameAs(activity.playlist)));
        	
        	// Save the current playback options from the old playlist
        	
        	RepeatMode mode = activity.getRepeatMode();
        	PlayOrder order = activity.getPlayOrder();
        	
			Playlist playlist = null;
			
			// The manager may return null; then nothing else in this branch runs and the activity
			// keeps its old playlist.
			playlist = Audio74660_PlaylistManager.getCurrentPlaylist();

			if (playlist != null)
			{
				// The field is assigned first so every later call in this branch, including the
				// service hand-off, works on the new instance.
				activity.playlist = playlist;
				
				// Set the current playback options from the old playlist
				
				activity.playlist.setRepeatMode(mode);
				activity.playlist.setPlayOrder(order);

				activity.applyPlaylist(activity.playlist);
				
				activity.setupListView(activity.getListView());

				activity.refreshPlaylistView();
				
				activity.onPlaylistLoaded();
				
				// pauseAndSetNewPlaylist is true only when a service exists and it holds either no
				// playlist or one isSameAs the old activity playlist. For example, a service
				// holding playlist A while the activity showed B gives false, so the service keeps
				// A untouched.
				if (pauseAndSetNewPlaylist)
				{
					// The service is given the new playlist first and only then told to pause, so
					// the pause applies to the new list.
					activity.audioService.setPlaylist(activity.playlist);

					activity.audioService.pause();
				}
				
				activity.trackPlayEvent();
				
				activity.refreshTrackInfo();
				
				activity.updateSeekBar();
				
				// Re-applies the paused UI whenever the bound service reports Paused, whether that
				// state came from the pause above or existed before.
				if (activity.audioService != null && activity.isServiceBound())
				{
					if (activity.audioService.getState() == PlaybackState.Paused)
					{
						activity.onPlaybackPaused();
					}
				}
				
				activity.updateCacheState();
			}
		}
        else if ("com.mivorio.dev526925.app504111.Audio74660.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action))
        {
        	// Service not loaded the playlist
    		activity.onPlaylistNotLoaded();
        }
		else if ("com.mivorio.dev526925.app504111.Audio74660.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action))
		{
			// Service has expanded the Playlist
			
			boolean pauseAndSetNewPlaylist = !(activity.audioService == null || (activity.audioService.getPlaylist() != null && !activity.audioService.getPlaylist().isSameAs(activity.playlist)));
			
			// Save the current playback options from the old playlist
			
        	RepeatMode mode = activity.getRepeatMode();
        	
        	PlayOrder order = activity.getPlayOrder();

        	Playlist playlist = null;
			
			// Same steps as a load, except that onPlaylistLoaded, the play event, track info, seek
			// bar and paused-state refresh are not run.
			playlist = Audio74660_PlaylistManager.getCurrentPlaylist();

			if (playlist != null)
			{
				activity.playlist = playlist;
				
				// Set the current playback options from the old playlist
				
				activity.playlist.setRepeatMode(mode);
				activity.playlist.setPlayOrder(order);

				activity.applyPlaylist(activity.playlist);
				
				activity.setupListView(activity.getListView());

				activity.refreshPlaylistView();
				
				if (pauseAndSetNewPlaylist)
				{
					activity.audioService.setPlaylist(activity.playlist);

					activity.audioService.pause();
				}
				
				activity.updateCacheState();
			}
			
			// Called even when getCurrentPlaylist returned null, so every PLAYLIST_EXPANDED
			// broadcast ends with this callback.
			activity.onPlaylistExpandFinished();
		}
		else if ("com.mivorio.dev526925.app504111.Audio74660.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action))
		{
			// Service has saved the playlist
		}
		else if ("com.mivorio.dev526925.app504111.Audio74660.PlaylistManager.broadcast.ERROR".equals(action))
		{
			// A missing status extra skips the switch, and a name that matches no PlaylistStatus
			// constant makes valueOf throw IllegalArgumentException.
			String status = intent.getStringExtra(Audio74659_PlaylistManager.EXTRA_STATUS);

			if (status != null )
			{
				PlaylistStatus playlistStatus = PlaylistStatus.valueOf(status);
				
				// Of all the listed statuses, only ERROR_EXPANDING triggers a callback, closing
				// the expansion just as a successful PLAYLIST_EXPANDED does.
				switch (playlistStatus)
				{
				case UNKNOWN:
					break;
				case ERROR_LOADING:
					break;
				case SAVING:
					break;
				case SAVED:
					break;
				case ERROR_SAVING:
					break;
				case LOADING:
					break;
				case EXPANDING:
					break;
				case EXPANDED:
					break;
				case ERROR_EXPANDING:
					activity.onPlaylistExpandFinished();
					break;
				case CANCELLED_LOADING:
					break;
				case CANCELLED_EXPANDING:
					break;
				case STALE:
					break;
				case NOT_FOUND:
					break;
				case FRESH:
					break;
				
				}
			}
		}
	}
}
