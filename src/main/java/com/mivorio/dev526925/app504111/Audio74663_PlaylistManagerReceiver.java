/*
 * Handles playlist manager broadcasts for the Audio74660 owner. Completed loads and expansions
 * fetch the manager's current playlist, carry over repeat mode and play order, install it and
 * rebuild the list view. The playlist is then handed to the audio service, followed by
 * onPlaylistChanged, when the service has no playlist or holds one isSameAs the outgoing playlist.
 * Loads also refresh track info, seek bar, paused state and cache. Expansions, and ERROR
 * broadcasts with status ERROR_EXPANDING, finish with onPlaylistExpandFinished.
 */
package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio74663_PlaylistManagerReceiver extends BroadcastReceiver {
	final Audio74660 owner;
	
	public Audio74663_PlaylistManagerReceiver(Audio74660 activity) {
		owner = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
			// Computed before owner.playlist changes; for example, a service holding A while the
			// owner shows B gives false, so the service keeps A.
			boolean setPlaylistInService = owner.audioService != null && (owner.audioService.getPlaylist() == null || owner.audioService.getPlaylist().isSameAs(owner.playlist));
			RepeatMode mode = owner.getRepeatMode();
			PlayOrder order = owner.getPlayOrder();
			
			Playlist playlist = Audio74663_PlaylistManager.getCurrentPlaylist();
			// A null playlist skips all the updates in this branch.
			if (playlist != null) {
				owner.playlist = playlist;
				owner.playlist.setRepeatMode(mode);
				owner.playlist.setPlayOrder(order);
				owner.applyPlaylist(owner.playlist);
				owner.setupListView(owner.getListView());
				owner.refreshPlaylistView();
				owner.onPlaylistLoaded();
				if (setPlaylistInService) {
					owner.audioService.setPlaylist(owner.playlist);
					owner.audioService.onPlaylistChanged();
				}
				owner.trackPlayEvent();
				owner.refreshTrackInfo();
				owner.updateSeekBar();
				// The short-circuit order keeps getState from being called on a null service.
				if (owner.audioService != null && owner.isServiceBound() && owner.audioService.getState() == PlaybackState.Paused)
					owner.onPlaybackPaused();
				owner.updateCacheState();
			}
		} else if ("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
			owner.onPlaylistNotLoaded();
		} else if ("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
			boolean setPlaylistInService = owner.audioService != null && (owner.audioService.getPlaylist() == null || owner.audioService.getPlaylist().isSameAs(owner.playlist));
			RepeatMode mode = owner.getRepeatMode();
			PlayOrder order = owner.getPlayOrder();
			
			Playlist playlist = Audio74663_PlaylistManager.getCurrentPlaylist();
			if (playlist != null) {
				owner.playlist = playlist;
				owner.playlist.setRepeatMode(mode);
				owner.playlist.setPlayOrder(order);
				owner.applyPlaylist(owner.playlist);
				owner.setupListView(owner.getListView());
				owner.refreshPlaylistView();
				if (setPlaylistInService) {
					owner.audioService.setPlaylist(owner.playlist);
					owner.audioService.onPlaylistChanged();
				}
				owner.updateCacheState();
			}
			// Called even when no playlist was returned, so every expansion broadcast ends here.
			owner.onPlaylistExpandFinished();
		} else if ("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
			// nothing to do
		} else if ("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.ERROR".equals(action)) {
			// A missing status skips the switch; a name that matches no PlaylistStatus constant
			// makes valueOf throw, and any status other than ERROR_EXPANDING does nothing.
			String statusStr = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS");
			if (statusStr != null) {
				PlaylistStatus status = PlaylistStatus.valueOf(statusStr);
				switch (status) {
					case ERROR_EXPANDING:
						owner.onPlaylistExpandFinished();
						break;
				}
			}
		}
	}
}
