package com.mivorio.dev526925.app504111;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection implements ServiceConnection {
    final Audio74652 audio;

    AudioServiceConnection(Audio74652 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        this.audio.audioService = (AudioService) ((ServiceBinder) service).getService();
        this.audio.audioServiceBound = true;
        this.audio.updateControls();
        Audio74652.refreshPlaybackState();
        if (this.audio.audioService.getPlaybackState() == PlaybackState.Paused) {
            this.audio.showPausedState();
        }
        if (this.audio.playlist != null && this.audio.audioService != null) {
            Playlist playlist = this.audio.audioService.getPlaylist();
            PlaylistAdapter adapter;
            if (playlist == null || playlist.size() == 0) {
                this.audio.audioService.setPlaylist(this.audio.playlist);
                this.audio.audioService.preparePlayback();
                this.audio.audioService.setClientTag(Audio74652.getClientTag());
            } else if (this.audio.playlist.matches(playlist)) {
                this.audio.playlist = playlist;
                this.audio.audioService.preparePlayback();
                this.audio.audioService.setClientTag(Audio74652.getClientTag());
                Audio74652.getClientTag();
                adapter = (PlaylistAdapter) this.audio.getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(playlist);
                }
            }
            Audio74652.getClientTag();
            if (this.audio.autoPlayPending) {
                this.audio.startAutoPlay();
                this.audio.clearAutoPlay();
            }
        }
        this.audio.updatePlayerViews();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.audio.audioServiceBound = false;
    }
}
