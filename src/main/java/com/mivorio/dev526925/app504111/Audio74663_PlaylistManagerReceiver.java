package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio74663_PlaylistManagerReceiver extends BroadcastReceiver {
	final Audio74660 activity;
	
	public Audio74663_PlaylistManagerReceiver(Audio74660 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
			boolean hasPlayer = activity.audioService != null && (activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().isSameAs(activity.playlist));
			RepeatMode mode = activity.getRepeatMode();
			PlayOrder order = activity.getPlayOrder();
			
			Playlist playlist = Audio74663_PlaylistManager.getCurrentPlaylist();
			if (playlist != null) {
				activity.playlist = playlist;
				activity.playlist.setRepeatMode(mode);
				activity.playlist.setPlayOrder(order);
				activity.applyPlaylist(activity.playlist);
				activity.setupListView(activity.getListView());
				activity.refreshPlaylistView();
				activity.onPlaylistLoaded();
				if (hasPlayer) {
					activity.audioService.setPlaylist(activity.playlist);
					activity.audioService.onPlaylistChanged();
				}
				activity.trackPlayEvent();
				activity.refreshTrackInfo();
				activity.updateSeekBar();
				if (activity.audioService != null && activity.isServiceBound() && activity.audioService.getState() == PlaybackState.Paused)
					activity.onPlaybackPaused();
				activity.updateCacheState();
			}
		} else if ("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
			activity.onPlaylistNotLoaded();
		} else if ("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
			boolean hasPlayer = activity.audioService != null && (activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().isSameAs(activity.playlist));
			RepeatMode mode = activity.getRepeatMode();
			PlayOrder order = activity.getPlayOrder();
			
			Playlist playlist = Audio74663_PlaylistManager.getCurrentPlaylist();
			if (playlist != null) {
				activity.playlist = playlist;
				activity.playlist.setRepeatMode(mode);
				activity.playlist.setPlayOrder(order);
				activity.applyPlaylist(activity.playlist);
				activity.setupListView(activity.getListView());
				activity.refreshPlaylistView();
				if (hasPlayer) {
					activity.audioService.setPlaylist(activity.playlist);
					activity.audioService.onPlaylistChanged();
				}
				activity.updateCacheState();
			}
			activity.onPlaylistExpandFinished();
		} else if ("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
			// nothing to do
		} else if ("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.ERROR".equals(action)) {
			String status = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS");
			if (status != null) {
				PlaylistStatus playlistStatus = PlaylistStatus.valueOf(status);
				switch (playlistStatus) {
					case ERROR_EXPANDING:
						activity.onPlaylistExpandFinished();
						break;
				}
			}
		}
	}
}
