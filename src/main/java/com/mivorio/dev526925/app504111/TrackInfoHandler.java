/*
 * Receives fetched track info for one item and shows it in the info dialog, after first removing
 * the progress dialog and clearing infoTask; the title and description come from the item in every
 * case.
 */
package com.mivorio.dev526925.app504111;

final class TrackInfoHandler
    implements TrackInfoListener
{

    @Override
    public final void onTrackInfo(TrackInfo trackInfo)
    {
        activity.removeDialog(Audio74660.DIALOG_PROGRESS);
        activity.infoTask = null;
        activity.infoTitle = item.getTitle();
        // A null result leaves artist, album and genre blank; infoGenre is filled from
        // trackInfo.getYear().
        if(trackInfo != null)
        {
            activity.infoArtist = trackInfo.getArtist();
            activity.infoAlbum = trackInfo.getAlbum();
            activity.infoGenre = trackInfo.getYear();
        } else
        {
            activity.infoArtist = "";
            activity.infoAlbum = "";
            activity.infoGenre = "";
        }
        activity.infoDetails = "";
        activity.infoDescription = item.getDescription();
        activity.buildInfoText();
        activity.infoDialogVisible = true;
        activity.removeInfoDialog();
        activity.showDialog(Audio74660.DIALOG_INFO);
    }

    final Audio74660 activity;
    final AudioItem item;

    TrackInfoHandler(Audio74660 audio, AudioItem audioItem)
    {
        activity = audio;
        item = audioItem;
    }
}
