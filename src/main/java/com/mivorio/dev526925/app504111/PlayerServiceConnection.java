package com.mivorio.dev526925.app504111;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection
    implements ServiceConnection
{

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        activity.audioService = (AudioService)((ServiceBinder)ibinder).getService();
        activity.serviceBound = true;
        activity.onServiceBound();
        Audio74657.refreshStatus();
        if(activity.audioService.getState() == PlaybackState.Paused)
            Audio74657.onPlaybackPaused(activity);
        if(activity.playlist != null && activity.audioService != null)
        {
            Playlist playlist = activity.audioService.getPlaylist();
            if(playlist != null && playlist.size() != 0)
            {
                // The service already holds a playlist; adopt it if it matches ours
                if(activity.playlist.matches(playlist))
                {
                    activity.playlist = playlist;
                    activity.audioService.refreshPlaylist();
                    activity.audioService.setPlaybackMode(Audio74657.getPlaybackMode());
                    Audio74657.getPlaybackMode();
                    PlaylistAdapter playlistadapter = (PlaylistAdapter)activity.getListAdapter();
                    if(playlistadapter != null)
                        playlistadapter.setPlaylist(playlist);
                }
            } else
            {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.refreshPlaylist();
                activity.audioService.setPlaybackMode(Audio74657.getPlaybackMode());
            }
            Audio74657.getPlaybackMode();
            if(activity.restoreModes)
            {
                Audio74657.applyRepeatMode(activity);
                Audio74657.applyPlayOrder(activity);
            }
        }
        Audio74657.updatePlayerViews(activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        activity.serviceBound = false;
    }

    final Audio74657 activity;

    PlayerServiceConnection(Audio74657 audio74657)
    {
        activity = audio74657;
    }
}
