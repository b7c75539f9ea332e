package com.mivorio.dev526925.app504111;

final class TrackInfoHandler
    implements TrackInfoListener
{

    @Override
    public final void onTrackInfo(TrackInfo trackinfo)
    {
        activity.removeDialog(3);
        Audio74657.clearTrackInfo(activity);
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
        Audio74657.prepareInfoFields(activity);
        activity.infoDialogShown = true;
        Audio74657.resetInfoState(activity);
        activity.showDialog(2);
    }

    final Audio74657 activity;
    final AudioItem item;

    TrackInfoHandler(Audio74657 audio74657, AudioItem audioitem)
    {
        activity = audio74657;
        item = audioitem;
    }
}
