/*
 * Turns the track info reported for an item into the info dialog. It closes the progress dialog
 * and clears infoTask. The title and description come from the item, and artist, album and genre
 * from the track info. It then rebuilds the text and shows DIALOG_INFO.
 */
package com.mivorio.dev526925.app504111;

final class TrackInfoCallback implements TrackInfoListener
{

    TrackInfoCallback(Audio74660 pAudio, AudioItem pItem)
    {
        audio = pAudio;
        item = pItem;
    }

    @Override
    public final void onTrackInfo(TrackInfo pTrackInfo)
    {
        audio.removeDialog(Audio74660.DIALOG_PROGRESS);
        audio.infoTask = null;
        audio.infoTitle = item.getTitle();
        // A null result blanks artist, album and genre rather than keeping the previous item's
        // values.
        if(pTrackInfo != null)
        {
            audio.infoArtist = pTrackInfo.getArtist();
            audio.infoAlbum = pTrackInfo.getAlbum();
            audio.infoGenre = pTrackInfo.getGenre();
        } else
        {
            audio.infoArtist = "";
            audio.infoAlbum = "";
            audio.infoGenre = "";
        }
        audio.infoDetails = "";
        audio.infoDescription = item.getDescription();
        audio.buildInfoText();
        audio.infoDialogVisible = true;
        audio.removeInfoDialog();
        audio.showDialog(Audio74660.DIALOG_INFO);
    }

    final Audio74660 audio;
    final AudioItem item;
}
