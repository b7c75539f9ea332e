/*
 * Connects the player activity to the audio service and reconciles their playlists. On connect it
 * stores the service, marks it bound and refreshes the controls. If the service holds no playlist
 * or an empty one, the activity's playlist is handed over; if the service already holds an
 * equivalent playlist, the activity adopts the service's instance and repoints its list adapter to
 * it. A pending autoPlay request is consumed here, and on disconnect only the bound flag is
 * cleared while audioService is left as is.
 */
package com.mivorio.dev526925.app504111;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ActivityServiceConnection implements ServiceConnection {
    
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The cast expects the binder to be the local ServiceBinder; any other binder type throws
        // ClassCastException.
        ServiceBinder binder = (ServiceBinder) service;
        this.activity.audioService = (AudioService) binder.getService();
        this.activity.audioServiceBound = true;
        this.activity.refreshControls();
        // Restores the paused UI when the service was already paused before this activity
        // connected.
        if (this.activity.audioService.getState() == PlaybackState.Paused) {
            this.activity.onPlaybackPaused();
        }
        if (this.activity.playlist != null && this.activity.audioService != null) {
            Playlist servicePlaylist = this.activity.audioService.getPlaylist();
            if (servicePlaylist == null || servicePlaylist.size() == 0) {
                // Handoff case: the service starts using the activity's playlist and is told it
                // changed.
                this.activity.audioService.setPlaylist(this.activity.playlist);
                this.activity.audioService.onPlaylistChanged();
                this.activity.audioService.setPlaybackMode(Audio74660.PLAYER_TYPE);
            } else {
                // Adopt the service's playlist when it is the one this activity shows.
                if (this.activity.playlist.isSameAs(servicePlaylist)) {
                    // After this assignment the activity and the service refer to the same
                    // Playlist object.
                    this.activity.playlist = servicePlaylist;
                    this.activity.audioService.onPlaylistChanged();
                    this.activity.audioService.setPlaybackMode(Audio74660.PLAYER_TYPE);
                    // The adapter is repointed too, so the list draws from the adopted instance.
                    PlaylistAdapter adapter = (PlaylistAdapter) this.activity.getListAdapter();
                    if (adapter != null) {
                        adapter.setPlaylist(servicePlaylist);
                    }
                }
            }
            // autoPlay is cleared right after play(), so a later reconnect does not start playback
            // again.
            if (this.activity.autoPlay) {
                this.activity.audioService.play();
                this.activity.autoPlay = false;
            }
        }
        // Runs on every connect, whether or not a playlist was reconciled.
        this.activity.refreshPlaylistView();
    }
    
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.activity.audioServiceBound = false;
    }
    
    ActivityServiceConnection(Audio74660 audio) {
        this.activity = audio;
    }
    
    /**
     * The activity whose fields this connection reads and writes.
     */
    final Audio74660 activity;
}
