/*
 * Installs the playlist the manager has just loaded or expanded into the owning screen, and into
 * the playback service when that service has no playlist or holds the one the screen showed. Both
 * paths copy the screen's repeat mode and play order onto the new list, then rebuild the list
 * view. A load also re-syncs track info, the seek bar and the paused display. An expansion, or an
 * ERROR carrying ERROR_EXPANDING, ends with onPlaylistExpandFinished.
 */
package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio74655_PlaylistManagerReceiver extends BroadcastReceiver
{
	final Audio74660 activity;

	public Audio74655_PlaylistManagerReceiver(Audio74660 activity )
	{
		super();
		this.activity = activity;
	}

    @Override
    public void onReceive( Context context , Intent intent )
    {
		String action = intent.getAction();

		if ( "com.mivorio.dev526925.app504111.Audio74655.PlaylistManager.broadcast.PLAYLIST_LOADED".equals( action ) )
		{
			// Evaluated against the old activity.playlist before it is replaced. Swapping first
			// would always compare the service's list with the new one.
			boolean updateDatasource = 
					( activity.audioService != null && ( activity.audioService.getPlaylist() == null || 
							activity.audioService.getPlaylist().isSameAs( activity.playlist ) ) );
			// Captured from the screen so the freshly loaded list keeps the mode and order already
			// chosen.
			RepeatMode repeatMode = activity.getRepeatMode();
			PlayOrder playOrder = activity.getPlayOrder();
			Playlist loaded = Audio74655_PlaylistManager.getCurrentPlaylist();
			// A null current playlist skips every update but the ones outside this block.
			if ( loaded != null )
			{
				activity.playlist = loaded;
				activity.playlist.setRepeatMode( repeatMode );
				activity.playlist.setPlayOrder( playOrder );
				activity.applyPlaylist( activity.playlist );
				activity.setupListView( activity.getListView() );
				activity.refreshPlaylistView();
				activity.onPlaylistLoaded();
				if ( updateDatasource )
				{
					activity.audioService.setPlaylist( activity.playlist );
					activity.audioService.onPlaylistChanged();
				}
				activity.trackPlayEvent();
				activity.refreshTrackInfo();
				// Unlike the expand path, a load also re-syncs track info, the seek bar and the
				// paused state with the service.
				activity.updateSeekBar();
				if ( activity.audioService != null )
				{
					if ( activity.isServiceBound() && activity.audioService.getState() == PlaybackState.Paused )
					{
						activity.onPlaybackPaused();
					}
				}
				activity.updateCacheState();
			}
		}
		else if ( "com.mivorio.dev526925.app504111.Audio74655.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals( action ) )
		{
			activity.onPlaylistNotLoaded();
		}
		else if ( "com.mivorio.dev526925.app504111.Audio74655.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals( action ) )
		{
			boolean updateDatasource = 
					( activity.audioService != null && ( activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().isSameAs( activity.playlist ) ) );
			RepeatMode repeatMode = activity.getRepeatMode();
			PlayOrder playOrder = activity.getPlayOrder();
			Playlist expanded = Audio74655_PlaylistManager.getCurrentPlaylist();
			if ( expanded != null )
			{
				activity.playlist = expanded;
				activity.playlist.setRepeatMode( repeatMode );
				activity.playlist.setPlayOrder( playOrder );
				activity.applyPlaylist( activity.playlist );
				activity.setupListView( activity.getListView() );
				activity.refreshPlaylistView();
				if ( updateDatasource )
				{
					activity.audioService.setPlaylist( activity.playlist );
					activity.audioService.onPlaylistChanged();
				}
				activity.updateCacheState();
			}
			// Runs whether or not a playlist came back, so the expand step is always closed.
			activity.onPlaylistExpandFinished();
		}
		else if ( "com.mivorio.dev526925.app504111.Audio74655.PlaylistManager.broadcast.PLAYLIST_SAVED".equals( action ) )
		{
		}
		else if ( "com.mivorio.dev526925.app504111.Audio74655.PlaylistManager.broadcast.ERROR".equals( action ) )
		{
			String status = intent.getStringExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS" );
			if ( status != null )
			{
				// STATUS must be a PlaylistStatus constant name or valueOf throws. Other statuses
				// are ignored.
				PlaylistStatus pStatus = PlaylistStatus.valueOf( status );
				switch ( pStatus )
				{
					case ERROR_EXPANDING:
						activity.onPlaylistExpandFinished();
						break;
					default:
						break;
				}
			}
		}
    }
}
