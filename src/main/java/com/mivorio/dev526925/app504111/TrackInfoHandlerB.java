package com.mivorio.dev526925.app504111;

final class TrackInfoHandlerB
    implements TrackInfoListener
{

    @Override
    public final void onTrackInfo(TrackInfo trackinfo)
    {
        activity.removeDialog(3);
        Audio74658.clearTrackInfo(activity);
        activity.infoTitle = item.getTitle();
        if(trackinfo != null)
        {
            activity.infoArtist = trackinfo.getArtist();
            activity.infoAlbum = trackinfo.getAlbum();
            activity.infoYear = trackinfo.getYear();
        } else
        {
            activity.infoArtist = "";
            activity.infoAlbum = "";
            activity.infoYear = "";
        }
        activity.infoStreamDetails = "";
        activity.infoDetails = item.getDetails();
        Audio74658.prepareInfoFields(activity);
        activity.infoDialogShown = true;
        Audio74658.resetInfoState(activity);
        activity.showDialog(2);
    }

    final Audio74658 activity;
    final AudioItem item;

    TrackInfoHandlerB(Audio74658 audio74658, AudioItem audioitem)
    {
        activity = audio74658;
        item = audioitem;
    }
}
