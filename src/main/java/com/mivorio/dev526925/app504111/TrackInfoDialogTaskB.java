package com.mivorio.dev526925.app504111;

final class TrackInfoDialogTaskB
    implements Runnable
{

    @Override
    public final void run()
    {
        activity.removeDialog(3);
        Audio74658.clearTrackInfo(activity);
        Audio74658.resetInfoState(activity);
        activity.infoTitle = item.getTitle();
        activity.infoArtist = "";
        activity.infoAlbum = "";
        activity.infoYear = "";
        activity.infoStreamDetails = "";
        activity.infoDetails = item.getDetails();
        Audio74658.prepareInfoFields(activity);
        activity.infoDialogShown = true;
        activity.showDialog(2);
    }

    final Audio74658 activity;
    final AudioItem item;

    TrackInfoDialogTaskB(Audio74658 audio74658, AudioItem audioitem)
    {
        activity = audio74658;
        item = audioitem;
    }
}
