/*
 * Handles the playlist manager's broadcasts for an Audio74660 screen. On a loaded or expanded
 * playlist, the manager's current playlist replaces the screen's, takes the screen's repeat mode
 * and play order, and fills the list. It then goes to the audio service, which starts playing,
 * when that service had no playlist or the same one. Both a finished expansion and an
 * ERROR_EXPANDING error end in onPlaylistExpandFinished.
 */
package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

	/**
	 * Receives and handles broadcasts from PlaylistManager
	 */
	public class Audio74659_PlaylistManagerReceiver extends BroadcastReceiver {
		final Audio74660	activity;
		public Audio74659_PlaylistManagerReceiver( Audio74660 activity ) {
			this.activity = activity;
		}
		@Override
		public void onReceive( Context context, Intent intent ) {
			String action = intent.getAction();
			if( "com.mivorio.dev526925.app504111.Audio74659.PlaylistManager.broadcast.PLAYLIST_LOADED".equals( action ) ) {
				// Compared against the old activity.playlist before it is replaced; a null service
				// gives false, so play() is reached only with a service present.
				boolean autoplay = activity.audioService != null && ( activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().isSameAs( activity.playlist ) );
				// Captured before the swap so the screen's settings override whatever the loaded
				// playlist carries.
				RepeatMode mode = activity.getRepeatMode();
				PlayOrder order = activity.getPlayOrder();
				Playlist playlist = Audio74659_PlaylistManager.getCurrentPlaylist();
				if( playlist != null ) {
					activity.playlist = playlist;
					activity.playlist.setRepeatMode( mode );
					activity.playlist.setPlayOrder( order );
					activity.applyPlaylist( activity.playlist );
					activity.setupListView( activity.getListView() );
					activity.refreshPlaylistView();
					activity.onPlaylistLoaded();
					if( autoplay ) {
						activity.audioService.setPlaylist( activity.playlist );
						// Starts playback of the new playlist right away instead of only telling
						// the service it changed.
						activity.audioService.play();
					}
					activity.trackPlayEvent();
					activity.refreshTrackInfo();
					// trackPlayEvent stopped the blink, so a bound service that is paused gets it
					// back.
					if( activity.audioService != null && activity.isServiceBound() && activity.audioService.getState() == PlaybackState.Paused ) {
						activity.onPlaybackPaused();
					}
					activity.updateCacheState();
				}
			} else if( "com.mivorio.dev526925.app504111.Audio74659.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals( action ) ) {
				activity.onPlaylistNotLoaded();
			} else if( "com.mivorio.dev526925.app504111.Audio74659.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals( action ) ) {
				boolean autoplay = activity.audioService != null && ( activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().isSameAs( activity.playlist ) );
				RepeatMode mode = activity.getRepeatMode();
				PlayOrder order = activity.getPlayOrder();
				Playlist playlist = Audio74659_PlaylistManager.getCurrentPlaylist();
				if( playlist != null ) {
					activity.playlist = playlist;
					activity.playlist.setRepeatMode( mode );
					activity.playlist.setPlayOrder( order );
					activity.applyPlaylist( activity.playlist );
					activity.setupListView( activity.getListView() );
					activity.refreshPlaylistView();
					if( autoplay ) {
						activity.audioService.setPlaylist( activity.playlist );
						activity.audioService.play();
					}
					activity.updateCacheState();
				}
				// Called even if no playlist came back, so the empty view can say there is none.
				activity.onPlaylistExpandFinished();
			} else if( "com.mivorio.dev526925.app504111.Audio74659.PlaylistManager.broadcast.PLAYLIST_SAVED".equals( action ) ) {
			} else if( "com.mivorio.dev526925.app504111.Audio74659.PlaylistManager.broadcast.ERROR".equals( action ) ) {
				String statusName = intent.getStringExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS" );
				if( statusName != null ) {
					// valueOf throws for a name that is no PlaylistStatus constant.
					PlaylistStatus status = PlaylistStatus.valueOf( statusName );
					switch( status ) {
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
