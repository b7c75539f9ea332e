/*
 * Receives stream metadata for an item and shows it in the info dialog. It closes the progress
 * dialog and clears the pending task. It then builds the title and a details block from the
 * metadata and blanks the artist, album and genre fields. Last, it sets the description, rebuilds
 * the info text, replaces the previous info dialog and shows it.
 */
package com.mivorio.dev526925.app504111;

final class StreamMetadataCallback implements MetadataListener2 {
    final Audio74660 owner;
    final AudioItem item;

    StreamMetadataCallback(Audio74660 audio, AudioItem item) {
        super();
        owner = audio;
        this.item = item;
    }

    @Override
    public final void onMetadataReceived(StreamMetadata metadata) {
        owner.removeDialog(Audio74660.DIALOG_PROGRESS);
        owner.infoTask = null;

        // Both null and the shared empty instance, compared by reference, fall back to the item
        // title alone with blank details.
        if(metadata == null || metadata == StreamMetadata.empty()) {
            owner.infoTitle = item.getTitle();
            owner.infoDetails = "";
        } else {
            String lineSeparator = System.getProperty("line.separator");
            // A non-empty stream title goes under the item title after one blank line; for
            // example, Station and Song give Station, an empty line, then Song.
            if(metadata.getStreamTitle().length() > 0) {
                owner.infoTitle = item.getTitle() + lineSeparator + lineSeparator + metadata.getStreamTitle();
            } else {
                owner.infoTitle = item.getTitle();
            }

            // Details are five lines joined by the system line separator. They hold the status
            // (online when getStatus is non-zero), the current and unique listeners, the peak, the
            // maximum and the bitrate, each formatted through a string resource.
            owner.infoDetails = (metadata.getStatus() != 0?owner.getString(R.string.metadata_status_online):owner.getString(R.string.metadata_status_offline)) + lineSeparator + owner.getString(R.string.metadata_current_listeners, new Object[]{Integer.valueOf(metadata.getCurrentListeners()), Integer.valueOf(metadata.getUniqueListeners())}) + lineSeparator + owner.getString(R.string.metadata_peak_listeners, new Object[]{Integer.valueOf(metadata.getPeakListeners())}) + lineSeparator + owner.getString(R.string.metadata_max_listeners, new Object[]{Integer.valueOf(metadata.getMaxListeners())}) + lineSeparator + owner.getString(R.string.metadata_bitrate, new Object[]{Integer.valueOf(metadata.getBitrate())});
        }

        owner.infoArtist = "";
        owner.infoAlbum = "";
        owner.infoGenre = "";
        owner.infoDescription = item.getDescription();
        owner.buildInfoText();
        owner.infoDialogVisible = true;
        owner.removeInfoDialog();
        owner.showDialog(Audio74660.DIALOG_INFO);
    }
}
