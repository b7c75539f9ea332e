package com.mivorio.dev526925.app504111;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ActivityServiceConnection implements ServiceConnection {
    
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        ServiceBinder my_binder = (ServiceBinder) service;
        this.activity.audioService = (AudioService) my_binder.getService();
        this.activity.serviceBound = true;
        this.activity.updateControls();
        PlayerActivity playeractivity = this.activity;
        PlayerActivity.access$3900();
        if (this.activity.audioService.getPlaybackState() == PlaybackState.Paused) {
            PlayerActivity.access$6400(this.activity);
        }
        if (this.activity.playlist != null && this.activity.audioService != null) {
            Playlist my_currentPlaylist = this.activity.audioService.getPlaylist();
            if (my_currentPlaylist == null || my_currentPlaylist.size() == 0) {
                this.activity.audioService.setPlaylist(this.activity.playlist);
                this.activity.audioService.reload();
                this.activity.audioService.setMode(PlayerActivity.access$4600());
            } else {
                // Adopt the service's playlist when it is the one this activity shows.
                if (this.activity.playlist.matches(my_currentPlaylist)) {
                    this.activity.playlist = my_currentPlaylist;
                    this.activity.audioService.reload();
                    this.activity.audioService.setMode(PlayerActivity.access$4600());
                    PlayerActivity.access$4600();
                    PlaylistAdapter my_adapter = (PlaylistAdapter) this.activity.getListAdapter();
                    if (my_adapter != null) {
                        my_adapter.setPlaylist(my_currentPlaylist);
                    }
                }
            }
            PlayerActivity.access$4600();
            if (this.activity.pendingRestore) {
                PlayerActivity.access$7200(this.activity);
                PlayerActivity.access$7300(this.activity);
            }
        }
        PlayerActivity.access$6700(this.activity);
    }
    
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.activity.serviceBound = false;
    }
    
    ActivityServiceConnection(PlayerActivity playeractivity) {
        this.activity = playeractivity;
    }
    
    final PlayerActivity activity;
}
