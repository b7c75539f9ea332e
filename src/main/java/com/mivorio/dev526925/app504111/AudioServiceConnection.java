/*
 * Links Audio74660 to the playback service once binding completes: it refreshes the controls,
 * mirrors a paused state and reconciles playlists. If the service holds no playlist or an empty
 * one, the activity's playlist is pushed into it. If the two match, the activity and its list
 * adapter adopt the service's instance. If they differ, neither side is changed. A pending
 * autoPlay request starts playback once and is then cleared.
 */
package com.mivorio.dev526925.app504111;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection implements ServiceConnection {
    final Audio74660 audio;

    AudioServiceConnection(Audio74660 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        this.audio.audioService = (AudioService) ((ServiceBinder) service).getService();
        this.audio.audioServiceBound = true;
        this.audio.refreshControls();
        // Only Paused triggers the extra callback; any other state leaves the controls as
        // refreshControls set them.
        if (this.audio.audioService.getState() == PlaybackState.Paused) {
            this.audio.onPlaybackPaused();
        }
        if (this.audio.playlist != null && this.audio.audioService != null) {
            Playlist playlist = this.audio.audioService.getPlaylist();
            PlaylistAdapter adapter;
            if (playlist == null || playlist.size() == 0) {
                this.audio.audioService.setPlaylist(this.audio.playlist);
                this.audio.audioService.onPlaylistChanged();
                this.audio.audioService.setPlaybackMode(Audio74660.PLAYER_TYPE);
            } else if (this.audio.playlist.isSameAs(playlist)) {
                // Switching to the service's own instance keeps the activity, the adapter and the
                // service on one shared playlist object.
                this.audio.playlist = playlist;
                this.audio.audioService.onPlaylistChanged();
                this.audio.audioService.setPlaybackMode(Audio74660.PLAYER_TYPE);
                adapter = (PlaylistAdapter) this.audio.getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(playlist);
                }
            }
            if (this.audio.autoPlay) {
                this.audio.audioService.play();
                // The flag is cleared after play, so a later reconnection does not start playback
                // again.
                this.audio.autoPlay = false;
            }
        }
        this.audio.refreshPlaylistView();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.audio.audioServiceBound = false;
    }
}
