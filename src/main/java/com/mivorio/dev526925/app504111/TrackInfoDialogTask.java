package com.mivorio.dev526925.app504111;

final class TrackInfoDialogTask
    implements Runnable
{

    @Override
    public final void run()
    {
        activity.removeDialog(3);
        Audio74657.clearTrackInfo(activity);
        Audio74657.resetInfoState(activity);
        activity.infoTitle = item.getTitle();
        activity.infoArtist = "";
        activity.infoAlbum = "";
        activity.infoYear = "";
        activity.infoStreamDetails = "";
        activity.infoDetails = item.getDetails();
        Audio74657.prepareInfoFields(activity);
        activity.infoDialogShown = true;
        activity.showDialog(2);
    }

    final Audio74657 activity;
    final AudioItem item;

    TrackInfoDialogTask(Audio74657 audio74657, AudioItem audioitem)
    {
        activity = audio74657;
        item = audioitem;
    }
}
