package com.mivorio.dev526925.app504111;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection implements ServiceConnection
{

    AudioServiceConnection(Audio74653 pAudio)
    {
        audio = pAudio;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        audio.audioService = (AudioService)((ServiceBinder)ibinder).getService();
        audio.audioServiceBound = true;
        audio.updateControls();
        Audio74653.access$3900();
        if(audio.audioService.getState() == PlaybackState.Paused)
            Audio74653.access$6400(audio);
        if(audio.playlist != null && audio.audioService != null)
        {
            Playlist playlist = audio.audioService.getPlaylist();
            if(playlist != null && playlist.size() != 0)
            {
                if(audio.playlist.matches(playlist))
                {
                    audio.playlist = playlist;
                    audio.audioService.refresh();
                    audio.audioService.configure(Audio74653.access$4600());
                    Audio74653.access$4600();
                    PlaylistAdapter playlistadapter = (PlaylistAdapter)audio.getListAdapter();
                    if(playlistadapter != null)
                        playlistadapter.setPlaylist(playlist);
                }
            } else
            {
                audio.audioService.setPlaylist(audio.playlist);
                audio.audioService.refresh();
                audio.audioService.configure(Audio74653.access$4600());
            }
            Audio74653.access$4600();
            if(audio.autoStart)
            {
                Audio74653.access$7200(audio);
                Audio74653.access$7300(audio);
            }
        }
        Audio74653.access$6700(audio);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        audio.audioServiceBound = false;
    }

    final Audio74653 audio;
}
