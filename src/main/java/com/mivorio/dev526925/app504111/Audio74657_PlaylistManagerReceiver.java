/*
 * Installs the playlist the manager has just loaded or expanded into the owning screen and, when
 * suitable, into the playback service. Both paths first decide whether the service should take the
 * list, then copy the screen's repeat mode and play order onto the manager's current playlist,
 * rebuild the list view and refresh the cache state. Only a load calls onPlaylistLoaded,
 * trackPlayEvent and refreshTrackInfo, and re-checks the paused state. An expansion and an ERROR
 * carrying ERROR_EXPANDING both end with onPlaylistExpandFinished.
 */
package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio74657_PlaylistManagerReceiver extends BroadcastReceiver {
    final Audio74660 activity;

    public Audio74657_PlaylistManagerReceiver(Audio74660 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("com.mivorio.dev526925.app504111.Audio74657.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
            // Must be evaluated before activity.playlist is replaced. The service only takes the
            // new list if it had none or held the one the screen showed.
            boolean setPlaylistInAudioPlayer = (activity.audioService != null)
                    && (activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().isSameAs(activity.playlist));

            // Let's get the playlist listener objects from the stuff we already have around
            RepeatMode mode = activity.getRepeatMode();
            // Taken from the screen before the swap so the new playlist carries the same mode and
            // order.
            PlayOrder order = activity.getPlayOrder();

            // And then the playlist
            Playlist playlist = Audio74657_PlaylistManager.getCurrentPlaylist();

            // Attach the listeners to the playlist
            if (playlist != null) {
                // A null current playlist leaves the screen, the service and the cache state
                // unchanged.
                activity.playlist = playlist;
                activity.playlist.setRepeatMode(mode);
                activity.playlist.setPlayOrder(order);

                // Now let the UI know what to display
                activity.applyPlaylist(activity.playlist);
                activity.setupListView(activity.getListView());
                activity.refreshPlaylistView();
                activity.onPlaylistLoaded();

                // A service playing a different playlist is left alone, and only the screen shows
                // the new one.
                if (setPlaylistInAudioPlayer) {
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.onPlaylistChanged();
                }
                // Runs whether or not the service took the list, so track info is refreshed after
                // every successful load.
                activity.trackPlayEvent();
                activity.refreshTrackInfo();

                // Restores the paused display when the service was already paused before this
                // load.
                if (activity.audioService != null && activity.isServiceBound()
                        && activity.audioService.getState() == PlaybackState.Paused) {
                    activity.onPlaybackPaused();
                }

                // Runs last so that the cache state is computed against the playlist just
                // installed.
                activity.updateCacheState();
            }
        } else if ("com.mivorio.dev526925.app504111.Audio74657.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
            activity.onPlaylistNotLoaded();
        } else if ("com.mivorio.dev526925.app504111.Audio74657.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
            boolean setPlaylistInAudioPlayer = (activity.audioService != null)
                    && (activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().isSameAs(activity.playlist));

            // Let's get the playlist listener objects from the stuff we already have around
            RepeatMode mode = activity.getRepeatMode();
            PlayOrder order = activity.getPlayOrder();

            // And then the playlist
            Playlist playlist = Audio74657_PlaylistManager.getCurrentPlaylist();

            // Attach the listeners to the playlist
            if (playlist != null) {
                // Same swap as for a load, but with no onPlaylistLoaded, trackPlayEvent,
                // refreshTrackInfo or paused check.
                activity.playlist = playlist;
                activity.playlist.setRepeatMode(mode);
                activity.playlist.setPlayOrder(order);

                // Now let the UI know what to display
                activity.applyPlaylist(activity.playlist);
                activity.setupListView(activity.getListView());
                activity.refreshPlaylistView();

                if (setPlaylistInAudioPlayer) {
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.onPlaylistChanged();
                }
                activity.updateCacheState();
            }
            // Outside the null check, so the expand step finishes even when no playlist came back.
            activity.onPlaylistExpandFinished();
        } else if ("com.mivorio.dev526925.app504111.Audio74657.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
            // Saving needs no handling here
        } else if ("com.mivorio.dev526925.app504111.Audio74657.PlaylistManager.broadcast.ERROR".equals(action)) {
            final String statusName = intent.getStringExtra(Audio74655_PlaylistManager.EXTRA_STATUS);
            if (statusName != null) {
                // The status must name a PlaylistStatus constant or valueOf throws. Only
                // ERROR_EXPANDING acts.
                final PlaylistStatus status = PlaylistStatus.valueOf(statusName);
                switch (status) {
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
