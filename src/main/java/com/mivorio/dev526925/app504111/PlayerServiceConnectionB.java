package com.mivorio.dev526925.app504111;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnectionB
    implements ServiceConnection
{

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        activity.audioService = (AudioService)((ServiceBinder)ibinder).getService();
        activity.serviceBound = true;
        activity.onServiceBound();
        Audio74658.refreshStatus();
        if(activity.audioService.getState() == PlaybackState.Paused)
            Audio74658.onPlaybackPaused(activity);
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
                    activity.audioService.setPlaybackMode(Audio74658.getPlaybackMode());
                    Audio74658.getPlaybackMode();
                    PlaylistAdapter playlistadapter = (PlaylistAdapter)activity.getListAdapter();
                    if(playlistadapter != null)
                        playlistadapter.setPlaylist(playlist);
                }
            } else
            {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.refreshPlaylist();
                activity.audioService.setPlaybackMode(Audio74658.getPlaybackMode());
            }
            Audio74658.getPlaybackMode();
            if(activity.restoreModes)
            {
                Audio74658.applyRepeatMode(activity);
                Audio74658.applyPlayOrder(activity);
            }
        }
        Audio74658.updatePlayerViews(activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        activity.serviceBound = false;
    }

    final Audio74658 activity;

    PlayerServiceConnectionB(Audio74658 audio74658)
    {
        activity = audio74658;
    }
}
