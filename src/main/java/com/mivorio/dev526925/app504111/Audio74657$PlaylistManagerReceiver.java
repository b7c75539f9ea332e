package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio74657$PlaylistManagerReceiver extends BroadcastReceiver {
    final Audio74657 activity;

    public Audio74657$PlaylistManagerReceiver(Audio74657 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("com.mivorio.dev526925.app504111.Audio74657.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
            boolean setPlaylistInAudioPlayer = (activity.audioService != null)
                    && (activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().matches(activity.playlist));

            // Let's get the playlist listener objects from the stuff we already have around
            PlaylistItemListener itemListener = activity.createItemListener();
            PlaylistChangeListener event = activity.createChangeListener();

            // And then the playlist
            Playlist playlist = Audio74657_PlaylistManager.getCurrentPlaylist();

            // Attach the listeners to the playlist
            if (playlist != null) {
                activity.playlist = playlist;
                activity.playlist.setItemListener(itemListener);
                activity.playlist.setChangeListener(event);

                // Now let the UI know what to display
                activity.displayPlaylist(activity.playlist);
                activity.setupListView(activity.getListView());
                activity.updateEmptyView();
                activity.restoreListPosition();

                if (setPlaylistInAudioPlayer) {
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.reset();
                }
                Audio74657.updatePlaybackStatus();
                activity.highlightCurrentTrack();
                Audio74657.scheduleSendStatusBroadcast();

                if (activity.audioService != null && activity.isAudioServiceBound()
                        && activity.audioService.getState() == PlaybackState.Paused) {
                    activity.showPaused();
                }

                Audio74657.updateCacheStatus();
            }
        } else if ("com.mivorio.dev526925.app504111.Audio74657.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
            activity.expandPlaylist();
        } else if ("com.mivorio.dev526925.app504111.Audio74657.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
            boolean setPlaylistInAudioPlayer = (activity.audioService != null)
                    && (activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().matches(activity.playlist));

            // Let's get the playlist listener objects from the stuff we already have around
            PlaylistItemListener itemListener = activity.createItemListener();
            PlaylistChangeListener event = activity.createChangeListener();

            // And then the playlist
            Playlist playlist = Audio74657_PlaylistManager.getCurrentPlaylist();

            // Attach the listeners to the playlist
            if (playlist != null) {
                activity.playlist = playlist;
                activity.playlist.setItemListener(itemListener);
                activity.playlist.setChangeListener(event);

                // Now let the UI know what to display
                activity.displayPlaylist(activity.playlist);
                activity.setupListView(activity.getListView());
                activity.updateEmptyView();

                if (setPlaylistInAudioPlayer) {
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.reset();
                }
                Audio74657.updateCacheStatus();
            }
            activity.finishExpanding();
        } else if ("com.mivorio.dev526925.app504111.Audio74657.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
            // Saving needs no handling here
        } else if ("com.mivorio.dev526925.app504111.Audio74657.PlaylistManager.broadcast.ERROR".equals(action)) {
            final String statusName = intent.getStringExtra(Audio74655_PlaylistManager.EXTRA_STATUS);
            if (statusName != null) {
                final PlaylistStatus status = PlaylistStatus.valueOf(statusName);
                switch (status) {
                    case ERROR_EXPANDING:
                        activity.finishExpanding();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
