/*
 * Installs the playlist the manager has just loaded or expanded into the owning screen and, when
 * it is safe, into the playback service. LOADED and EXPANDED both take the manager's current
 * playlist, copy the screen's repeat mode and play order onto it, rebuild the list view and pass
 * it on to the service. Only LOADED also calls onPlaylistLoaded, trackPlayEvent and
 * refreshTrackInfo, and re-checks the paused state. EXPANDED and an ERROR carrying ERROR_EXPANDING
 * both end with onPlaylistExpandFinished.
 */
package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio74653_PlaylistManagerReceiver extends BroadcastReceiver {
	final Audio74660 owner;

	public Audio74653_PlaylistManagerReceiver(Audio74660 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		final String action = intent.getAction();
		if ("com.mivorio.dev526925.app504111.Audio74653.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
			// Computed before owner.playlist is replaced. The service gets the new list only if it
			// had none or still held the one this screen showed, so a service holding a different
			// playlist keeps it.
			boolean setPlaylistInMediaPlayer =
				owner.audioService != null &&
				(owner.audioService.getPlaylist() == null || owner.audioService.getPlaylist().isSameAs(owner.playlist));
			// Read before the swap so that the new playlist keeps the screen's current repeat mode
			// and play order.
			RepeatMode systemRepeatMode = owner.getRepeatMode();
			PlayOrder systemPlayOrder = owner.getPlayOrder();
			Playlist playlist = Audio74653_PlaylistManager.getCurrentPlaylist();
			// A null current playlist leaves both the screen and the service untouched.
			if (playlist != null) {
				owner.playlist = playlist;
				owner.playlist.setRepeatMode(systemRepeatMode);
				owner.playlist.setPlayOrder(systemPlayOrder);
				owner.applyPlaylist(owner.playlist);
				owner.setupListView(owner.getListView());
				owner.refreshPlaylistView();
				owner.onPlaylistLoaded();
				if (setPlaylistInMediaPlayer) {
					owner.audioService.setPlaylist(owner.playlist);
					owner.audioService.onPlaylistChanged();
				}
				owner.trackPlayEvent();
				owner.refreshTrackInfo();
				if (owner.audioService != null) {
					// Restores the paused display when the service was already paused before this
					// load.
					if (owner.isServiceBound() && owner.audioService.getState() == PlaybackState.Paused) {
						owner.onPlaybackPaused();
					}
				}
				owner.updateCacheState();
			}
		}
		else if ("com.mivorio.dev526925.app504111.Audio74653.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
			owner.onPlaylistNotLoaded();
		}
		else if ("com.mivorio.dev526925.app504111.Audio74653.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
			boolean setPlaylistInMediaPlayer =
				owner.audioService != null &&
				(owner.audioService.getPlaylist() == null || owner.audioService.getPlaylist().isSameAs(owner.playlist));
			RepeatMode systemRepeatMode = owner.getRepeatMode();
			PlayOrder systemPlayOrder = owner.getPlayOrder();
			Playlist playlist = Audio74653_PlaylistManager.getCurrentPlaylist();
			if (playlist != null) {
				owner.playlist = playlist;
				owner.playlist.setRepeatMode(systemRepeatMode);
				owner.playlist.setPlayOrder(systemPlayOrder);
				owner.applyPlaylist(owner.playlist);
				owner.setupListView(owner.getListView());
				owner.refreshPlaylistView();
				if (setPlaylistInMediaPlayer) {
					owner.audioService.setPlaylist(owner.playlist);
					owner.audioService.onPlaylistChanged();
				}
				owner.updateCacheState();
			}
			// Called even when no playlist came back, so the expand step always finishes.
			owner.onPlaylistExpandFinished();
		}
		else if ("com.mivorio.dev526925.app504111.Audio74653.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
		}
		else if ("com.mivorio.dev526925.app504111.Audio74653.PlaylistManager.broadcast.ERROR".equals(action)) {
			String status = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS");
			if (status != null) {
				// STATUS must name a PlaylistStatus constant or valueOf throws. Only
				// ERROR_EXPANDING has any effect.
				PlaylistStatus playlistStatus = PlaylistStatus.valueOf(status);
				switch (playlistStatus) {
					case ERROR_EXPANDING:
						owner.onPlaylistExpandFinished();
						break;
					default:
						break;
				}
			}
		}
	}
}
