/*
 * Wires a bound AudioService into the Audio74660 screen once binding completes. On connect it
 * stores the service and refreshes the controls, then reconciles the screen's playlist with the
 * one the service holds. It may also start playback, and it always refreshes the list view.
 * Unbinding only clears the bound flag and leaves the service reference in place.
 */
package com.mivorio.dev526925.app504111;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnectionAlt implements ServiceConnection
{

    AudioServiceConnectionAlt(Audio74660 pAudio)
    {
        audio = pAudio;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service)
    {
        audio.audioService = (AudioService)((ServiceBinder)service).getService();
        audio.audioServiceBound = true;
        audio.refreshControls();
        if(audio.audioService.getState() == PlaybackState.Paused)
            audio.onPlaybackPaused();
        if(audio.playlist != null && audio.audioService != null)
        {
            Playlist playlist = audio.audioService.getPlaylist();
            if(playlist != null && playlist.size() != 0)
            {
                // When the service already holds a matching non-empty playlist, the screen adopts
                // the service's instance, so both share one object and the adapter shows it.
                if(audio.playlist.isSameAs(playlist))
                {
                    audio.playlist = playlist;
                    audio.audioService.onPlaylistChanged();
                    audio.audioService.setPlaybackMode(Audio74660.PLAYER_TYPE);
                    PlaylistAdapter adapter = (PlaylistAdapter)audio.getListAdapter();
                    if(adapter != null)
                        adapter.setPlaylist(playlist);
                }
            } else
            {
                // An empty or absent service playlist is replaced by the screen's own playlist.
                audio.audioService.setPlaylist(audio.playlist);
                audio.audioService.onPlaylistChanged();
                audio.audioService.setPlaybackMode(Audio74660.PLAYER_TYPE);
            }
            // autoPlay is used only once; it is reset after starting so that a later reconnect
            // doesn't start playback again.
            if(audio.autoPlay)
            {
                audio.audioService.play();
                audio.autoPlay = false;
            }
        }
        audio.refreshPlaylistView();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        audio.audioServiceBound = false;
    }

    final Audio74660 audio;
}
