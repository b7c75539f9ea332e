/*
 * Connects the owner to the playback service and reconciles their playlists once bound. On connect
 * it stores the service, refreshes the controls and mirrors a paused state. It then adopts the
 * service's playlist when it matches the owner's, or hands the owner's playlist to the service
 * when the service has none. Finally it may start playback and refreshes the list view. Disconnect
 * only clears the bound flag.
 */
package com.mivorio.dev526925.app504111;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection implements ServiceConnection {
    final Audio74660 owner;

    PlaybackServiceConnection(Audio74660 audio) {
        owner = audio;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        owner.audioService = (AudioService)((ServiceBinder)service).getService();
        owner.audioServiceBound = true;

        owner.refreshControls();

        if(owner.audioService.getState() == PlaybackState.Paused) {
            owner.onPlaybackPaused();
        }

        if(owner.playlist != null && owner.audioService != null) {
            Playlist servicePlaylist = owner.audioService.getPlaylist();
            // A null or empty service playlist means the service has nothing loaded, so the
            // owner's list is pushed to it. A different, non-empty service playlist is left in
            // place, and the owner keeps its own.
            if(servicePlaylist != null && servicePlaylist.size() != 0) {
                if(owner.playlist.isSameAs(servicePlaylist)) {
                    // Taking the service's instance lets the owner, the service and the adapter
                    // share one playlist object.
                    owner.playlist = servicePlaylist;
                    owner.audioService.onPlaylistChanged();
                    owner.audioService.setPlaybackMode(Audio74660.PLAYER_TYPE);
                    PlaylistAdapter adapter = (PlaylistAdapter)owner.getListAdapter();
                    if(adapter != null) {
                        adapter.setPlaylist(servicePlaylist);
                    }
                }
            } else {
                owner.audioService.setPlaylist(owner.playlist);
                owner.audioService.onPlaylistChanged();
                owner.audioService.setPlaybackMode(Audio74660.PLAYER_TYPE);
            }

            // autoPlay is one-shot and is cleared once playback starts. It fires whenever a
            // playlist exists, even when the two playlists differ.
            if(owner.autoPlay) {
                owner.audioService.play();
                owner.autoPlay = false;
            }
        }

        owner.refreshPlaylistView();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The audioService reference is kept after disconnect, so code that only checks for null
        // still sees the old service.
        owner.audioServiceBound = false;

    }
}
