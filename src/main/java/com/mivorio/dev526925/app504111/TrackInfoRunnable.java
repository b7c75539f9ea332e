package com.mivorio.dev526925.app504111;

final class TrackInfoRunnable implements Runnable {
    
    @Override
    public final void run() {
        activity.removeDialog(3);
        PlayerActivity.access$4400(activity);
        PlayerActivity.access$5100(activity);
        activity.title = item.getTitle();
        activity.artist = "";
        activity.album = "";
        activity.genre = "";
        activity.details = "";
        activity.path = item.getPath();
        PlayerActivity.access$4800(activity);
        activity.dialogVisible = true;
        activity.showDialog(2);
    }
    
    TrackInfoRunnable(PlayerActivity playeractivity, AudioItem audioitem) {
        activity = playeractivity;
        item = audioitem;
    }
    
    final PlayerActivity activity;
    final AudioItem item;
}
