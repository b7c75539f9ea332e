/*
 * Shows the info dialog for an item using only its title and description. It closes the progress
 * dialog, drops the pending info task and blanks the other info fields, then rebuilds the text and
 * shows the dialog.
 */
package com.mivorio.dev526925.app504111;

final class ShowInfoRunnable implements Runnable {
    final Audio74660 owner;
    final AudioItem item;

    ShowInfoRunnable(Audio74660 audio, AudioItem item) {
        super();
        owner = audio;
        this.item = item;
    }

    @Override
    public final void run() {
        owner.removeDialog(Audio74660.DIALOG_PROGRESS);
        owner.infoTask = null;
        owner.removeInfoDialog();
        owner.infoTitle = item.getTitle();
        owner.infoArtist = "";
        owner.infoAlbum = "";
        owner.infoGenre = "";
        owner.infoDetails = "";
        owner.infoDescription = item.getDescription();
        owner.buildInfoText();
        // The dialog listeners clear this flag again when the dialog is cancelled or a button is
        // clicked.
        owner.infoDialogVisible = true;
        owner.showDialog(Audio74660.DIALOG_INFO);
    }
}
