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
        activity.audioServiceBound = true;
        activity.refreshControls();
        Audio74660.access$3900();
        if(activity.audioService.getState() == PlaybackState.Paused)
            Audio74660.access$6400(activity);
        if(activity.playlist != null && activity.audioService != null)
        {
            Playlist playlist = activity.audioService.getPlaylist();
            if(playlist != null && playlist.size() != 0)
            {
                // The service already holds a playlist; adopt it if it matches ours
                if(activity.playlist.isSameAs(playlist))
                {
                    activity.playlist = playlist;
                    activity.audioService.onPlaylistChanged();
                    activity.audioService.setPlaybackMode(Audio74660.access$4600());
                    Audio74660.access$4600();
                    PlaylistAdapter playlistadapter = (PlaylistAdapter)activity.getListAdapter();
                    if(playlistadapter != null)
                        playlistadapter.setPlaylist(playlist);
                }
            } else
            {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.onPlaylistChanged();
                activity.audioService.setPlaybackMode(Audio74660.access$4600());
            }
            Audio74660.access$4600();
            if(activity.autoPlay)
            {
                Audio74660.access$7200(activity);
                Audio74660.access$7300(activity);
            }
        }
        Audio74660.access$6700(activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        activity.audioServiceBound = false;
    }

    final Audio74660 activity;

    PlayerServiceConnectionB(Audio74660 audio74658)
    {
        activity = audio74658;
    }
}
