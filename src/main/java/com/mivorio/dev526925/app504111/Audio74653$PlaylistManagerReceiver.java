package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio74653$PlaylistManagerReceiver extends BroadcastReceiver {
	final Audio74653 owner;

	public Audio74653$PlaylistManagerReceiver(Audio74653 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		final String action = intent.getAction();
		if ("com.mivorio.dev526925.app504111.Audio74653.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
			boolean setPlaylistInMediaPlayer =
				owner.audioService != null &&
				(owner.audioService.getPlaylist() == null || owner.audioService.getPlaylist().isSamePlaylist(owner.playlist));
			RepeatMode systemRepeatMode = owner.getRepeatMode();
			PlayOrder systemPlayOrder = owner.getPlayOrder();
			Playlist pl = Audio74653_PlaylistManager.getCurrentPlaylist();
			if (pl != null) {
				owner.playlist = pl;
				owner.playlist.setRepeatMode(systemRepeatMode);
				owner.playlist.setPlayOrder(systemPlayOrder);
				owner.bindPlaylist(owner.playlist);
				owner.configureListView(owner.getListView());
				owner.refreshPlaylistViews();
				owner.onPlaylistLoaded();
				if (setPlaylistInMediaPlayer) {
					owner.audioService.setPlaylist(owner.playlist);
					owner.audioService.onPlaylistChanged();
				}
				Audio74653.notifyTrackChanged();
				owner.updateCurrentTrack();
				Audio74653.notifyPositionChanged();
				if (owner.audioService != null) {
					if (owner.isActivityVisible() && owner.audioService.getState() == PlaybackState.Paused) {
						owner.onPlaybackPaused();
					}
				}
				Audio74653.notifyCacheChanged();
			}
		}
		else if ("com.mivorio.dev526925.app504111.Audio74653.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
			owner.onPlaylistNotLoaded();
		}
		else if ("com.mivorio.dev526925.app504111.Audio74653.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
			boolean setPlaylistInMediaPlayer =
				owner.audioService != null &&
				(owner.audioService.getPlaylist() == null || owner.audioService.getPlaylist().isSamePlaylist(owner.playlist));
			RepeatMode systemRepeatMode = owner.getRepeatMode();
			PlayOrder systemPlayOrder = owner.getPlayOrder();
			Playlist pl = Audio74653_PlaylistManager.getCurrentPlaylist();
			if (pl != null) {
				owner.playlist = pl;
				owner.playlist.setRepeatMode(systemRepeatMode);
				owner.playlist.setPlayOrder(systemPlayOrder);
				owner.bindPlaylist(owner.playlist);
				owner.configureListView(owner.getListView());
				owner.refreshPlaylistViews();
				if (setPlaylistInMediaPlayer) {
					owner.audioService.setPlaylist(owner.playlist);
					owner.audioService.onPlaylistChanged();
				}
				Audio74653.notifyCacheChanged();
			}
			owner.onExpandFinished();
		}
		else if ("com.mivorio.dev526925.app504111.Audio74653.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
		}
		else if ("com.mivorio.dev526925.app504111.Audio74653.PlaylistManager.broadcast.ERROR".equals(action)) {
			String status = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS");
			if (status != null) {
				PlaylistStatus playlistStatus = PlaylistStatus.valueOf(status);
				switch (playlistStatus) {
					case ERROR_EXPANDING:
						owner.onExpandFinished();
						break;
					default:
						break;
				}
			}
		}
	}
}
