package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

	/**
	 * Receives and handles broadcasts from PlaylistManager
	 */
	public class Audio74659$PlaylistManagerReceiver extends BroadcastReceiver {
		final Audio74659	activity;
		public Audio74659$PlaylistManagerReceiver( Audio74659 activity ) {
			this.activity = activity;
		}
		@Override
		public void onReceive( Context context, Intent intent ) {
			String action = intent.getAction();
			if( "com.mivorio.dev526925.app504111.Audio74659.PlaylistManager.broadcast.PLAYLIST_LOADED".equals( action ) ) {
				boolean autoplay = activity.player != null && ( activity.player.getPlaylist() == null || activity.player.getPlaylist().matches( activity.playlist ) );
				PlaylistItemListener itemListener = activity.createItemListener();
				PlaylistChangeListener changeListener = activity.createChangeListener();
				Playlist playlist = Audio74659_PlaylistManager.getCurrentPlaylist();
				if( playlist != null ) {
					activity.playlist = playlist;
					activity.playlist.setItemListener( itemListener );
					activity.playlist.setChangeListener( changeListener );
					activity.refreshPlayResources( activity.playlist );
					activity.prepareAdapter( activity.getListView() );
					activity.adjustComparator();
					activity.refreshPlaylistView();
					if( autoplay ) {
						activity.player.setPlaylist( activity.playlist );
						activity.player.play();
					}
					Audio74659.resetPlayMode();
					activity.updateTrackInfo();
					Audio74659.setProgressPosition();
					if( activity.player != null && activity.isServiceConnected() && activity.player.getState() == PlaybackState.Paused ) {
						activity.showStartButton();
					}
					Audio74659.toggleDownloadsEnabled();
				}
			} else if( "com.mivorio.dev526925.app504111.Audio74659.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals( action ) ) {
				activity.showLoadFailed();
			} else if( "com.mivorio.dev526925.app504111.Audio74659.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals( action ) ) {
				boolean autoplay = activity.player != null && ( activity.player.getPlaylist() == null || activity.player.getPlaylist().matches( activity.playlist ) );
				PlaylistItemListener itemListener = activity.createItemListener();
				PlaylistChangeListener changeListener = activity.createChangeListener();
				Playlist playlist = Audio74659_PlaylistManager.getCurrentPlaylist();
				if( playlist != null ) {
					activity.playlist = playlist;
					activity.playlist.setItemListener( itemListener );
					activity.playlist.setChangeListener( changeListener );
					activity.refreshPlayResources( activity.playlist );
					activity.prepareAdapter( activity.getListView() );
					activity.adjustComparator();
					if( autoplay ) {
						activity.player.setPlaylist( activity.playlist );
						activity.player.play();
					}
					Audio74659.toggleDownloadsEnabled();
				}
				activity.refreshExpandState();
			} else if( "com.mivorio.dev526925.app504111.Audio74659.PlaylistManager.broadcast.PLAYLIST_SAVED".equals( action ) ) {
			} else if( "com.mivorio.dev526925.app504111.Audio74659.PlaylistManager.broadcast.ERROR".equals( action ) ) {
				String statusName = intent.getStringExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS" );
				if( statusName != null ) {
					PlaylistStatus status = PlaylistStatus.valueOf( statusName );
					switch( status ) {
						case ERROR_EXPANDING:
							activity.refreshExpandState();
							break;
						default:
							break;
					}
				}
			}
		}
	}
