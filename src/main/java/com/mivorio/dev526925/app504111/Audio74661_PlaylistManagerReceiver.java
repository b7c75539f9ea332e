/*
 * Applies playlist manager broadcasts to the Audio74660 activity and reads the manager's current
 * playlist when a load or expansion completes. The new playlist inherits the activity's repeat
 * mode and play order, is installed in the activity, and the list view is rebuilt. If the service
 * holds no playlist, or holds one isSameAs the outgoing playlist, the service is handed the new
 * playlist and told to play. Not-loaded and error broadcasts map to activity callbacks, and among
 * error statuses only ERROR_EXPANDING is acted on.
 */
package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio74661_PlaylistManagerReceiver extends BroadcastReceiver {

    final Audio74660 activity;

    public Audio74661_PlaylistManagerReceiver(Audio74660 audio) {
        super();
        activity = audio;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.mivorio.dev526925.app504111.Audio74661.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
            // Evaluated before activity.playlist is replaced, so isSameAs compares the service's
            // playlist with the old one. For example, a service holding A while the activity shows
            // A gives true; a service holding A while the activity shows B gives false, and the
            // service keeps A.
            boolean setPlaylistInService = activity.audioService != null && (activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().isSameAs(activity.playlist));

            // Options are captured from the activity before its playlist is swapped, then
            // reapplied to the incoming playlist.
            RepeatMode repeatMode = activity.getRepeatMode();
            PlayOrder playOrder = activity.getPlayOrder();

            Playlist currentPlaylist = Audio74661_PlaylistManager.getCurrentPlaylist();

            // A null current playlist skips every update, leaving the activity and the service as
            // they were.
            if (currentPlaylist != null) {
                activity.playlist = currentPlaylist;
                activity.playlist.setRepeatMode(repeatMode);
                activity.playlist.setPlayOrder(playOrder);

                activity.applyPlaylist(
                        activity.playlist
                );

                activity.setupListView(activity.getListView());
                activity.refreshPlaylistView();
                activity.onPlaylistLoaded();

                if (setPlaylistInService) {
                    activity.audioService.setPlaylist(activity.playlist);
                    // The service gets the new list and then play() is called, so a completed load
                    // starts playback in the service.
                    activity.audioService.play();
                }

                activity.trackPlayEvent();
                activity.refreshTrackInfo();

                // The conditions are checked left to right, so getState is never called on a null
                // service.
                if (activity.audioService != null && activity.isServiceBound() && activity.audioService.getState() == PlaybackState.Paused) {
                    activity.onPlaybackPaused();
                }

            }
        } else if ("com.mivorio.dev526925.app504111.Audio74661.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
            activity.onPlaylistNotLoaded();
        } else if ("com.mivorio.dev526925.app504111.Audio74661.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {

            // Same service check as for a load, taken before the activity's playlist changes.
            boolean setPlaylistInService = activity.audioService != null && (activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().isSameAs(activity.playlist));

            RepeatMode repeatMode = activity.getRepeatMode();
            PlayOrder playOrder = activity.getPlayOrder();

            Playlist currentPlaylist = Audio74661_PlaylistManager.getCurrentPlaylist();

            if (currentPlaylist != null) {
                activity.playlist = currentPlaylist;
                activity.playlist.setRepeatMode(repeatMode);
                activity.playlist.setPlayOrder(playOrder);

                activity.applyPlaylist(
                        activity.playlist
                );

                activity.setupListView(activity.getListView());
                activity.refreshPlaylistView();

                if (setPlaylistInService) {
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.play();
                }

            }

            // Runs even when no playlist was returned, so each PLAYLIST_EXPANDED broadcast ends
            // the expansion on the activity side.
            activity.onPlaylistExpandFinished();
        } else if ("com.mivorio.dev526925.app504111.Audio74661.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
            // Nothing to do once the playlist is saved.
        } else if ("com.mivorio.dev526925.app504111.Audio74661.PlaylistManager.broadcast.ERROR".equals(action)) {
            // When the status extra is absent nothing happens, and a name that matches no
            // PlaylistStatus constant makes valueOf throw.
            String statusName = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS");
            if (statusName != null) {
                PlaylistStatus status = PlaylistStatus.valueOf(statusName);
                // Every status other than ERROR_EXPANDING passes through the switch with no
                // effect.
                switch (status) {
                    case ERROR_EXPANDING:
                        activity.onPlaylistExpandFinished();
                        break;
                }
            }
        }
    }
}
