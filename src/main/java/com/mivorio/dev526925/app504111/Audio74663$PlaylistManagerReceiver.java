package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio74663$PlaylistManagerReceiver extends BroadcastReceiver {
	final Audio74663 owner;
	
	public Audio74663$PlaylistManagerReceiver(Audio74663 activity) {
		owner = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
			boolean hasPlayer = owner.player != null && (owner.player.getPlaylist() == null || owner.player.getPlaylist().matches(owner.playlist));
			PlaylistItemListener listener = owner.getItemListener();
			PlaylistChangeListener changeListener = owner.getChangeListener();
			
			Playlist playlist = Audio74663_PlaylistManager.getCurrentPlaylist();
			if (playlist != null) {
				owner.playlist = playlist;
				owner.playlist.setItemListener(listener);
				owner.playlist.setChangeListener(changeListener);
				owner.bindPlaylist(owner.playlist);
				owner.setupListView(owner.getListView());
				owner.refreshList();
				owner.onPlaylistReady();
				if (hasPlayer) {
					owner.player.setPlaylist(owner.playlist);
					owner.player.onPlaylistChanged();
				}
				owner.refreshPlayerState();
				owner.updateNowPlaying();
				owner.setupSeekBar();
				if (owner.player != null && owner.isInitialized() && owner.player.getState() == PlaybackState.Paused)
					owner.showPausedState();
				owner.clearCacheProgressIndicator();
			}
		} else if ("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
			owner.onPlaylistNotLoaded();
		} else if ("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
			boolean hasPlayer = owner.player != null && (owner.player.getPlaylist() == null || owner.player.getPlaylist().matches(owner.playlist));
			PlaylistItemListener listener = owner.getItemListener();
			PlaylistChangeListener changeListener = owner.getChangeListener();
			
			Playlist playlist = Audio74663_PlaylistManager.getCurrentPlaylist();
			if (playlist != null) {
				owner.playlist = playlist;
				owner.playlist.setItemListener(listener);
				owner.playlist.setChangeListener(changeListener);
				owner.bindPlaylist(owner.playlist);
				owner.setupListView(owner.getListView());
				owner.refreshList();
				if (hasPlayer) {
					owner.player.setPlaylist(owner.playlist);
					owner.player.onPlaylistChanged();
				}
				owner.clearCacheProgressIndicator();
			}
			owner.onExpandFinished();
		} else if ("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
			// nothing to do
		} else if ("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.ERROR".equals(action)) {
			String statusStr = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS");
			if (statusStr != null) {
				PlaylistStatus status = PlaylistStatus.valueOf(statusStr);
				switch (status) {
					case ERROR_EXPANDING:
						owner.onExpandFinished();
						break;
				}
			}
		}
	}
}
