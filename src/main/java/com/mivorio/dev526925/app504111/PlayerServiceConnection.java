/*
 * Connects the activity to the playback service and brings the two into line. On connect it stores
 * the service, refreshes the controls and reflects a paused state. If the service holds a
 * non-empty playlist that matches the activity's own, it adopts it; if the service holds none, it
 * receives the activity's playlist. In both cases the service is notified and put in PLAYER_TYPE
 * mode. A pending autoPlay request starts playback once and is cleared, and the playlist view is
 * refreshed last.
 */
package com.mivorio.dev526925.app504111;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection
    implements ServiceConnection
{

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service)
    {
        activity.audioService = (AudioService)((ServiceBinder)service).getService();
        activity.audioServiceBound = true;
        activity.refreshControls();
        if(activity.audioService.getState() == PlaybackState.Paused)
            activity.onPlaybackPaused();
        if(activity.playlist != null && activity.audioService != null)
        {
            Playlist playlist = activity.audioService.getPlaylist();
            // A non-empty service playlist that does not match is left in place, and the
            // activity's playlist is not pushed to it.
            if(playlist != null && playlist.size() != 0)
            {
                // The service already holds a playlist; adopt it if it matches ours
                if(activity.playlist.isSameAs(playlist))
                {
                    // Taking the service's instance means both sides and the adapter work on one
                    // playlist object.
                    activity.playlist = playlist;
                    activity.audioService.onPlaylistChanged();
                    activity.audioService.setPlaybackMode(Audio74660.PLAYER_TYPE);
                    PlaylistAdapter adapter = (PlaylistAdapter)activity.getListAdapter();
                    if(adapter != null)
                        adapter.setPlaylist(playlist);
                }
            } else
            {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.onPlaylistChanged();
                activity.audioService.setPlaybackMode(Audio74660.PLAYER_TYPE);
            }
            if(activity.autoPlay)
            {
                activity.audioService.play();
                activity.autoPlay = false;
            }
        }
        activity.refreshPlaylistView();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        // Only the bound flag is cleared; audioService keeps its reference.
        activity.audioServiceBound = false;
    }

    final Audio74660 activity;

    PlayerServiceConnection(Audio74660 audio)
    {
        activity = audio;
    }
}
