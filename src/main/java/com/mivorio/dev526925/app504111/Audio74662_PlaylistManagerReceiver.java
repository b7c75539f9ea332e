/*
 * Applies playlist manager broadcasts to the Audio74660 owner. On a load or expansion it fetches
 * the manager's current playlist, copies the owner's repeat mode and play order onto it, installs
 * it and rebuilds the list view. If the reloadService flag stays true, the audio service receives
 * the playlist and a call to onPlaylistChanged. A load also refreshes track info, seek bar, paused
 * state and cache. An expansion ends with onPlaylistExpandFinished, which an ERROR broadcast with
 * status ERROR_EXPANDING also triggers.
 */
package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives broadcasts from the playlist manager service.
 */
public class Audio74662_PlaylistManagerReceiver extends BroadcastReceiver {

	final Audio74660 owner;

	public Audio74662_PlaylistManagerReceiver(Audio74660 owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Starts true and is cleared when the service is null or holds a playlist that is not
		// isSameAs the owner's current one. For example, a service holding A with the owner on A
		// keeps it true, while a service holding A with the owner on B clears it.
		boolean reloadService = true;
		String action = intent.getAction();
		
		if ("com.mivorio.dev526925.app504111.Audio74662.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
			// Reload the audio service only if it doesn't hold a different playlist
			if (owner.audioService == null || owner.audioService.getPlaylist() != null && !owner.audioService.getPlaylist().isSameAs(owner.playlist))
				reloadService = false;
			// Read before owner.playlist is reassigned, so the incoming playlist inherits the
			// outgoing options.
			RepeatMode mode = owner.getRepeatMode();
			PlayOrder order = owner.getPlayOrder();
		
			// A null playlist skips every update in this branch.
			Playlist playlist = Audio74662_PlaylistManager.getCurrentPlaylist();
		
			if (playlist != null) {
				owner.playlist = playlist;
				// Restore the listeners that were lost when the playlist was replaced
				owner.playlist.setRepeatMode(mode);
				owner.playlist.setPlayOrder(order);
				owner.applyPlaylist(owner.playlist);
				owner.setupListView(owner.getListView());
				owner.refreshPlaylistView();
				owner.onPlaylistLoaded();
				// reloadService can only still be true if audioService was non-null when it was
				// checked, so this dereference is covered.
				if (reloadService) {
					owner.audioService.setPlaylist(owner.playlist);
					owner.audioService.onPlaylistChanged();
				}
				owner.trackPlayEvent();
				owner.refreshTrackInfo();
				owner.updateSeekBar();
				// The short-circuit order keeps getState from running on a null service.
				if (owner.audioService != null && owner.isServiceBound() && owner.audioService.getState() == PlaybackState.Paused)
					owner.onPlaybackPaused();
				owner.updateCacheState();
			}
		}
		else if ("com.mivorio.dev526925.app504111.Audio74662.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
			owner.onPlaylistNotLoaded();
		}
		else if ("com.mivorio.dev526925.app504111.Audio74662.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
			// Reload the audio service only if it doesn't hold a different playlist
			if (owner.audioService == null || owner.audioService.getPlaylist() != null && !owner.audioService.getPlaylist().isSameAs(owner.playlist))
				reloadService = false;
			RepeatMode mode = owner.getRepeatMode();
			PlayOrder order = owner.getPlayOrder();
			
			Playlist playlist = Audio74662_PlaylistManager.getCurrentPlaylist();
			if (playlist != null) {
				owner.playlist = playlist;
				owner.playlist.setRepeatMode(mode);
				owner.playlist.setPlayOrder(order);
				owner.applyPlaylist(owner.playlist);
				owner.setupListView(owner.getListView());
				owner.refreshPlaylistView();
				if (reloadService) {
					owner.audioService.setPlaylist(owner.playlist);
					owner.audioService.onPlaylistChanged();
				}
				owner.updateCacheState();
			}
			// Runs whether or not a playlist came back.
			owner.onPlaylistExpandFinished();
		}
		else if (!"com.mivorio.dev526925.app504111.Audio74662.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)
				&& "com.mivorio.dev526925.app504111.Audio74662.PlaylistManager.broadcast.ERROR".equals(action)) {
			// Only ERROR broadcasts reach this point, so a PLAYLIST_SAVED broadcast does nothing.
			// A missing status skips the switch, and an unknown name makes valueOf throw.
			String statusName = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS");
			if (statusName != null) {
				PlaylistStatus status = PlaylistStatus.valueOf(statusName);
				switch (status) {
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
