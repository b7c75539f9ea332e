/*
 * Shows the info dialog for an item using only its title and description. It closes the progress
 * dialog, clears infoTask and any old info dialog, and blanks artist, album, genre and details. It
 * then rebuilds the info text and shows DIALOG_INFO.
 */
package com.mivorio.dev526925.app504111;

final class ShowTrackWithoutMetadata
    implements Runnable
{
    ShowTrackWithoutMetadata(Audio74660 pAudio, AudioItem pItem)
    {
        audio = pAudio;
        item = pItem;
    }

    @Override
    public final void run()
    {
        audio.removeDialog(Audio74660.DIALOG_PROGRESS);
        audio.infoTask = null;
        audio.removeInfoDialog();
        audio.infoTitle = item.getTitle();
        audio.infoArtist = "";
        audio.infoAlbum = "";
        audio.infoGenre = "";
        audio.infoDetails = "";
        audio.infoDescription = item.getDescription();
        audio.buildInfoText();
        audio.infoDialogVisible = true;
        audio.showDialog(Audio74660.DIALOG_INFO);
    }

    final Audio74660 audio;
    final AudioItem item;
}
