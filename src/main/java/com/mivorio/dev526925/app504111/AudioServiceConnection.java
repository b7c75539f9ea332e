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
        Audio74660.access$3900();
        if (this.audio.audioService.getState() == PlaybackState.Paused) {
            this.audio.onPlaybackPaused();
        }
        if (this.audio.playlist != null && this.audio.audioService != null) {
            Playlist playlist = this.audio.audioService.getPlaylist();
            PlaylistAdapter adapter;
            if (playlist == null || playlist.size() == 0) {
                this.audio.audioService.setPlaylist(this.audio.playlist);
                this.audio.audioService.onPlaylistChanged();
                this.audio.audioService.setPlaybackMode(Audio74660.access$4600());
            } else if (this.audio.playlist.isSameAs(playlist)) {
                this.audio.playlist = playlist;
                this.audio.audioService.onPlaylistChanged();
                this.audio.audioService.setPlaybackMode(Audio74660.access$4600());
                Audio74660.access$4600();
                adapter = (PlaylistAdapter) this.audio.getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(playlist);
                }
            }
            Audio74660.access$4600();
            if (this.audio.autoPlay) {
                Audio74660.access$7200(this.audio);
                Audio74660.access$7300(this.audio);
            }
        }
        this.audio.refreshPlaylistView();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.audio.audioServiceBound = false;
    }
}
