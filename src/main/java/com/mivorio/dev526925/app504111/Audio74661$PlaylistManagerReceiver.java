package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio74661$PlaylistManagerReceiver extends BroadcastReceiver {

    final Audio74661 activity;

    public Audio74661$PlaylistManagerReceiver(Audio74661 audio) {
        super();
        activity = audio;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.mivorio.dev526925.app504111.Audio74661.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
            boolean isNew = activity.player != null && (activity.player.getQueue() == null || activity.player.getQueue().isSameAs(activity.playlist));

            RepeatMode repeatMode = activity.getRepeatMode();
            PlayOrder playOrder = activity.getPlayOrder();

            Playlist currentPlaylist = Audio74661_PlaylistManager.getCurrentPlaylist();

            if (currentPlaylist != null) {
                activity.playlist = currentPlaylist;
                activity.playlist.setRepeatMode(repeatMode);
                activity.playlist.setPlayOrder(playOrder);

                Audio74661.access$3700(
                        activity,
                        activity.playlist
                );

                Audio74661.access$3100(activity, activity.getListView());
                Audio74661.access$6700(activity);
                activity.refreshPlaylistUi();

                if (isNew) {
                    activity.player.setQueue(activity.playlist);
                    activity.player.start();
                }

                Audio74661.access$3200();
                activity.refreshTrack();
                Audio74661.access$3900();

                if (activity.player != null && activity.isPlayerReady() && activity.player.getState() == PlaybackState.Paused) {
                    Audio74661.access$6400(activity);
                }

                Audio74661.access$4600();
            }
        } else if ("com.mivorio.dev526925.app504111.Audio74661.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
            activity.onPlaylistNotLoaded();
        } else if ("com.mivorio.dev526925.app504111.Audio74661.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {

            boolean isNew = activity.player != null && (activity.player.getQueue() == null || activity.player.getQueue().isSameAs(activity.playlist));

            RepeatMode repeatMode = activity.getRepeatMode();
            PlayOrder playOrder = activity.getPlayOrder();

            Playlist currentPlaylist = Audio74661_PlaylistManager.getCurrentPlaylist();

            if (currentPlaylist != null) {
                activity.playlist = currentPlaylist;
                activity.playlist.setRepeatMode(repeatMode);
                activity.playlist.setPlayOrder(playOrder);

                Audio74661.access$3700(
                        activity,
                        activity.playlist
                );

                Audio74661.access$3100(activity, activity.getListView());
                Audio74661.access$6700(activity);

                if (isNew) {
                    activity.player.setQueue(activity.playlist);
                    activity.player.start();
                }

                Audio74661.access$4600();
            }

            activity.refreshExpansion();
        } else if ("com.mivorio.dev526925.app504111.Audio74661.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
            // Nothing to do once the playlist is saved.
        } else if ("com.mivorio.dev526925.app504111.Audio74661.PlaylistManager.broadcast.ERROR".equals(action)) {
            String statusName = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS");
            if (statusName != null) {
                PlaylistStatus status = PlaylistStatus.valueOf(statusName);
                switch (status) {
                    case ERROR_EXPANDING:
                        activity.refreshExpansion();
                        break;
                }
            }
        }
    }
}
