/*
 * Shows the info dialog for an item that has no fetched details. It removes the progress dialog,
 * clears infoTask and any existing info dialog, and takes the title and description from the item.
 * Artist, album, genre and details are left blank, then the info text is rebuilt and the dialog is
 * shown with infoDialogVisible set.
 */
package com.mivorio.dev526925.app504111;

final class TrackInfoDialogTask
    implements Runnable
{

    @Override
    public final void run()
    {
        activity.removeDialog(Audio74660.DIALOG_PROGRESS);
        activity.infoTask = null;
        activity.removeInfoDialog();
        activity.infoTitle = item.getTitle();
        activity.infoArtist = "";
        activity.infoAlbum = "";
        activity.infoGenre = "";
        activity.infoDetails = "";
        activity.infoDescription = item.getDescription();
        activity.buildInfoText();
        activity.infoDialogVisible = true;
        activity.showDialog(Audio74660.DIALOG_INFO);
    }

    final Audio74660 activity;
    final AudioItem item;

    TrackInfoDialogTask(Audio74660 audio, AudioItem audioItem)
    {
        activity = audio;
        item = audioItem;
    }
}
