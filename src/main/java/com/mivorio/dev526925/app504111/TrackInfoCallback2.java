package com.mivorio.dev526925.app504111;

final class TrackInfoCallback2 implements TrackInfoListener {
    
    @Override
    public final void onTrackInfo(TrackInfo trackInfo) {
        activity.removeDialog(3);
        PlayerActivity.access$4400(activity);
        activity.title = item.getTitle();
        if (trackInfo != null) {
            activity.artist = trackInfo.getArtist();
            activity.album = trackInfo.getAlbum();
            activity.genre = trackInfo.getGenre();
        } else {
            activity.artist = "";
            activity.album = "";
            activity.genre = "";
        }
        activity.details = "";
        activity.path = item.getPath();
        PlayerActivity.access$4800(activity);
        activity.dialogVisible = true;
        PlayerActivity.access$5100(activity);
        activity.showDialog(2);
    }
    
    TrackInfoCallback2(PlayerActivity playeractivity, AudioItem audioitem) {
        activity = playeractivity;
        item = audioitem;
    }
    
    final PlayerActivity activity;
    final AudioItem item;
}
