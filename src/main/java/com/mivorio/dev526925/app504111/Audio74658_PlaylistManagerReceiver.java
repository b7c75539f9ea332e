/*
 * Turns playlist-manager broadcasts into updates of its Audio74660 owner. On a loaded or expanded
 * playlist it takes the manager's current playlist, gives it the screen's repeat mode and play
 * order, and installs it in the list. It hands the playlist to the audio service only when that
 * service had no playlist or the same one. A load also brings the position display, rows and pause
 * blink into step. An expand ends with onPlaylistExpandFinished, and so does an ERROR_EXPANDING
 * error. All state lives in the owner's fields, which this receiver reads and replaces directly.
 */
package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listen for broadcasts from PlaylistManager
 */
public class Audio74658_PlaylistManagerReceiver extends BroadcastReceiver {
    final Audio74660 owner;

    public Audio74658_PlaylistManagerReceiver(Audio74660 ui) {
        owner = ui;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
            // Decided before owner.playlist is replaced, so the service's playlist is compared
            // with the old one; a service with no playlist yet counts as following the screen.
            boolean listeningToAudioService = false;
            if (owner.audioService != null) {
                if (owner.audioService.getPlaylist() == null || owner.audioService.getPlaylist().isSameAs(owner.playlist)) {
                    listeningToAudioService = true;
                }
            }

            // Read before the swap so the new playlist gets the mode and order chosen on the
            // screen, not whatever the loaded one carries.
            RepeatMode mode = owner.getRepeatMode();
            PlayOrder order = owner.getPlayOrder();

            Playlist playlist = Audio74658_PlaylistManager.getCurrentPlaylist();
            // A null current playlist installs nothing, so the broadcast changes nothing.
            if (playlist != null) {
                owner.playlist = playlist;
                owner.playlist.setRepeatMode(mode);
                owner.playlist.setPlayOrder(order);
                owner.applyPlaylist(owner.playlist);
                owner.setupListView(owner.getListView());
                owner.refreshPlaylistView();
                // Selects the row of the service's current track, which needs the new playlist
                // already in owner.playlist.
                owner.onPlaylistLoaded();

                if (listeningToAudioService) {
                    // Only a service that was following the old playlist is switched over; one
                    // holding a different playlist is left alone.
                    owner.audioService.setPlaylist(owner.playlist);
                    owner.audioService.onPlaylistChanged();
                }

                owner.trackPlayEvent();
                owner.refreshTrackInfo();

                owner.updateSeekBar();

                // trackPlayEvent stopped the blink, so a bound service that is still paused gets
                // it back here.
                if (owner.audioService != null && owner.isServiceBound()) {
                    if (owner.audioService.getState() == PlaybackState.Paused) {
                        owner.onPlaybackPaused();
                    }
                }

                owner.updateCacheState();
            }
        } else if ("com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
            owner.onPlaylistNotLoaded();
        } else if ("com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
            boolean listeningToAudioService = false;
            if (owner.audioService != null) {
                if (owner.audioService.getPlaylist() == null || owner.audioService.getPlaylist().isSameAs(owner.playlist)) {
                    listeningToAudioService = true;
                }
            }

            RepeatMode mode = owner.getRepeatMode();
            PlayOrder order = owner.getPlayOrder();

            Playlist playlist = Audio74658_PlaylistManager.getCurrentPlaylist();
            if (playlist != null) {
                owner.playlist = playlist;
                owner.playlist.setRepeatMode(mode);
                owner.playlist.setPlayOrder(order);
                owner.applyPlaylist(owner.playlist);
                owner.setupListView(owner.getListView());
                owner.refreshPlaylistView();

                if (listeningToAudioService) {
                    owner.audioService.setPlaylist(owner.playlist);
                    owner.audioService.onPlaylistChanged();
                }
                owner.updateCacheState();
            }
            // Runs even when no playlist came back, so the empty list can show its no-playlist
            // text.
            owner.onPlaylistExpandFinished();
        } else if ("com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
            // nothing to do once the playlist is saved
        } else if ("com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.broadcast.ERROR".equals(action)) {
            final String statusName = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS");
            if (statusName != null) {
                // valueOf throws IllegalArgumentException when the extra names no PlaylistStatus
                // constant.
                final PlaylistStatus status = PlaylistStatus.valueOf(statusName);
                // ERROR_EXPANDING ends the expand just as a success would; a loading error changes
                // nothing on screen.
                switch (status) {
                    case ERROR_EXPANDING:
                        owner.onPlaylistExpandFinished();
                        break;
                    case ERROR_LOADING:
                        break;
                }
            }

        }
    }
}
