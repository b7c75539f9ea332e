/*
 * Turns stream metadata for one AudioItem into the info dialog of Audio74660. It first dismisses
 * the progress dialog and clears the pending infoTask. It then fills infoTitle and infoDetails
 * from the metadata, blanks album, artist and genre, copies the item's description, rebuilds the
 * info text and finally shows the info dialog.
 */
package com.mivorio.dev526925.app504111;

final class MetadataCallback implements MetadataListener2 {
    final AudioItem item;
    final Audio74660 audio;

    MetadataCallback(Audio74660 audioActivity, AudioItem audioItem) {
        this.audio = audioActivity;
        this.item = audioItem;
    }

    @Override
    public final void onMetadataReceived(StreamMetadata metadata) {
        this.audio.removeDialog(Audio74660.DIALOG_PROGRESS);
        this.audio.infoTask = null;
        StringBuilder stringBuilder;
        // A null result and the instance returned by StreamMetadata.empty(), compared by
        // reference, both give the item title alone with empty details.
        if (metadata == null || metadata == StreamMetadata.empty()) {
            this.audio.infoTitle = this.item.getTitle();
            this.audio.infoDetails = "";
        } else {
            String nl = System.getProperty("line.separator");
            if (metadata.getStreamTitle().length() > 0) {
                // A non-empty stream title follows a blank line: item title "Jazz" with stream
                // title "Song" gives "Jazz", two line separators, then "Song".
                this.audio.infoTitle = this.item.getTitle() + nl + nl + metadata.getStreamTitle();
            } else {
                this.audio.infoTitle = this.item.getTitle();
            }
            stringBuilder = new StringBuilder();
            // Any non-zero status counts as online.
            String status = metadata.getStatus() != 0 ? this.audio.getString(R.string.metadata_status_online) : this.audio.getString(R.string.metadata_status_offline);
            // Builds five lines joined by the platform line separator, with no trailing one:
            // status, current and unique listeners, peak listeners, maximum listeners and bitrate.
            this.audio.infoDetails = stringBuilder.append(status).append(nl).append(this.audio.getString(R.string.metadata_current_listeners, new Object[]{Integer.valueOf(metadata.getCurrentListeners()), Integer.valueOf(metadata.getUniqueListeners())})).append(nl).append(this.audio.getString(R.string.metadata_peak_listeners, new Object[]{Integer.valueOf(metadata.getPeakListeners())})).append(nl).append(this.audio.getString(R.string.metadata_max_listeners, new Object[]{Integer.valueOf(metadata.getMaxListeners())})).append(nl).append(this.audio.getString(R.string.metadata_bitrate, new Object[]{Integer.valueOf(metadata.getBitrate())})).toString();
        }
        this.audio.infoAlbum = "";
        this.audio.infoArtist = "";
        this.audio.infoGenre = "";
        this.audio.infoDescription = this.item.getDescription();
        this.audio.buildInfoText();
        this.audio.infoDialogVisible = true;
        this.audio.removeInfoDialog();
        this.audio.showDialog(Audio74660.DIALOG_INFO);
    }
}
