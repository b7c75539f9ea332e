package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listen for broadcasts from PlaylistManager
 */
public class Audio74658_PlaylistManagerReceiver extends BroadcastReceiver {
    final Audio74660 activity;

    public Audio74658_PlaylistManagerReceiver(Audio74660 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
            boolean setPlaylistInService = false;
            if (activity.audioService != null) {
                if (activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().isSameAs(activity.playlist)) {
                    setPlaylistInService = true;
                }
            }

            RepeatMode mode = activity.getRepeatMode();
            PlayOrder order = activity.getPlayOrder();

            Playlist playlist = Audio74658_PlaylistManager.getCurrentPlaylist();
            if (playlist != null) {
                activity.playlist = playlist;
                activity.playlist.setRepeatMode(mode);
                activity.playlist.setPlayOrder(order);
                activity.applyPlaylist(activity.playlist);
                activity.setupListView(activity.getListView());
                activity.refreshPlaylistView();
                activity.onPlaylistLoaded();

                if (setPlaylistInService) {
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.onPlaylistChanged();
                }

                activity.trackPlayEvent();
                activity.refreshTrackInfo();

                activity.updateSeekBar();

                if (activity.audioService != null && activity.isServiceBound()) {
                    if (activity.audioService.getState() == PlaybackState.Paused) {
                        activity.onPlaybackPaused();
                    }
                }

                activity.updateCacheState();
            }
        } else if ("com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
            activity.onPlaylistNotLoaded();
        } else if ("com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
            boolean setPlaylistInService = false;
            if (activity.audioService != null) {
                if (activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().isSameAs(activity.playlist)) {
                    setPlaylistInService = true;
                }
            }

            RepeatMode mode = activity.getRepeatMode();
            PlayOrder order = activity.getPlayOrder();

            Playlist playlist = Audio74658_PlaylistManager.getCurrentPlaylist();
            if (playlist != null) {
                activity.playlist = playlist;
                activity.playlist.setRepeatMode(mode);
                activity.playlist.setPlayOrder(order);
                activity.applyPlaylist(activity.playlist);
                activity.setupListView(activity.getListView());
                activity.refreshPlaylistView();

                if (setPlaylistInService) {
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.onPlaylistChanged();
                }
                activity.updateCacheState();
            }
            activity.onPlaylistExpandFinished();
        } else if ("com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
            // nothing to do once the playlist is saved
        } else if ("com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.broadcast.ERROR".equals(action)) {
            final String status = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS");
            if (status != null) {
                final PlaylistStatus playlistStatus = PlaylistStatus.valueOf(status);
                switch (playlistStatus) {
                    case ERROR_EXPANDING:
                        activity.onPlaylistExpandFinished();
                        break;
                    case ERROR_LOADING:
                        break;
                }
            }

        }
    }
}
