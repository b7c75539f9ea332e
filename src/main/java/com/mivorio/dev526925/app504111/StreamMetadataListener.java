/*
 * Handles a stream metadata result by writing the activity's info fields and showing its info
 * dialog. The progress dialog is closed and infoTask cleared first. When real metadata arrives,
 * the title is the item title, a blank line, then the stream title if it is not empty, and the
 * details hold the online status and listener and bitrate figures on separate lines. When the
 * result is missing, only the title is kept and the details are empty.
 */
package com.mivorio.dev526925.app504111;

final class StreamMetadataListener implements MetadataListener2 {
    
    @Override
    public final void onMetadataReceived(StreamMetadata metadata) {
        activity.removeDialog(Audio74660.DIALOG_PROGRESS);
        activity.infoTask = null;
        // The empty-instance check is by reference, so only that exact StreamMetadata.empty()
        // object counts as no metadata.
        if (metadata != null && metadata != StreamMetadata.empty()) {
            String nl = System.getProperty("line.separator");
            // An empty stream title leaves the item title on its own.
            if (metadata.getStreamTitle().length() > 0) {
                StringBuilder builder = new StringBuilder();
                activity.infoTitle = builder.append(item.getTitle()).append(nl).append(nl).append(metadata.getStreamTitle()).toString();
            } else {
                activity.infoTitle = item.getTitle();
            }
            // A status of 0 reads as offline; any other value reads as online.
            String status = activity.getString(metadata.getStatus() != 0 ? R.string.metadata_status_online : R.string.metadata_status_offline);
            // The current-listeners string takes two arguments: current first, unique second.
            String currentListeners = activity.getString(R.string.metadata_current_listeners, new Object[]{Integer.valueOf(metadata.getCurrentListeners()), Integer.valueOf(metadata.getUniqueListeners())});
            String peakListeners = activity.getString(R.string.metadata_peak_listeners, new Object[]{Integer.valueOf(metadata.getPeakListeners())});
            String maxListeners = activity.getString(R.string.metadata_max_listeners, new Object[]{Integer.valueOf(metadata.getMaxListeners())});
            String bitrate = activity.getString(R.string.metadata_bitrate, new Object[]{Integer.valueOf(metadata.getBitrate())});
            activity.infoDetails = new StringBuilder().append(status).append(nl).append(currentListeners).append(nl).append(peakListeners).append(nl).append(maxListeners).append(nl).append(bitrate).toString();
        } else {
            activity.infoTitle = item.getTitle();
            activity.infoDetails = "";
        }
        // Stream results carry no artist, album or genre, so these are blanked to drop older
        // values.
        activity.infoArtist = "";
        activity.infoAlbum = "";
        activity.infoGenre = "";
        activity.infoDescription = item.getDescription();
        // Builds the shared info text from the fields set above, before the dialog that shows it
        // is created.
        activity.buildInfoText();
        activity.infoDialogVisible = true;
        activity.removeInfoDialog();
        // The previous info dialog was removed just before, so this shows one built from the new
        // text.
        activity.showDialog(Audio74660.DIALOG_INFO);
    }
    
    StreamMetadataListener(Audio74660 audio, AudioItem audioItem) {
        activity = audio;
        item = audioItem;
    }
    
    final Audio74660 activity;
    final AudioItem item;
}
