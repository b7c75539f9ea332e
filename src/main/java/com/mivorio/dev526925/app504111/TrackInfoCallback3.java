/*
 * Fills the owner's info fields from track info for an item and shows the info dialog, after
 * closing the progress dialog and clearing the pending task.
 */
package com.mivorio.dev526925.app504111;

final class TrackInfoCallback3 implements TrackInfoListener {
    final Audio74660 owner;
    final AudioItem item;

    TrackInfoCallback3(Audio74660 audio, AudioItem item) {
        super();
        owner = audio;
        this.item = item;
    }

    @Override
    public final void onTrackInfo(TrackInfo track) {
        owner.removeDialog(Audio74660.DIALOG_PROGRESS);
        owner.infoTask = null;
        owner.infoTitle = item.getTitle();
        // A null track leaves artist, album and genre empty. The title always comes from the item,
        // and the details are always blank.
        if(track != null) {
            owner.infoArtist = track.getArtist();
            owner.infoAlbum = track.getAlbum();
            owner.infoGenre = track.getGenre();
        } else {
            owner.infoArtist = "";
            owner.infoAlbum = "";
            owner.infoGenre = "";
        }

        owner.infoDetails = "";
        owner.infoDescription = item.getDescription();
        owner.buildInfoText();
        owner.infoDialogVisible = true;
        // The previous info dialog is removed only after the text is rebuilt, just before it is
        // shown again.
        owner.removeInfoDialog();
        owner.showDialog(Audio74660.DIALOG_INFO);
    }
}
