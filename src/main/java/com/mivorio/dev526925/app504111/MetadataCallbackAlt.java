/*
 * Receives stream metadata for one item and turns it into the info dialog. It dismisses the
 * progress dialog, clears infoTask, fills the info fields and shows DIALOG_INFO. With usable
 * metadata, the title gains the stream title and the details list status, listener counts and
 * bitrate; otherwise only the item's title and description are shown.
 */
package com.mivorio.dev526925.app504111;

final class MetadataCallbackAlt
    implements MetadataListener2
{

    MetadataCallbackAlt(Audio74660 pAudio, AudioItem pItem)
    {
        audio = pAudio;
        item = pItem;
    }

    @Override
    public final void onMetadataReceived(StreamMetadata metadata)
    {
        audio.removeDialog(Audio74660.DIALOG_PROGRESS);
        audio.infoTask = null;
        // Null and the shared empty metadata, compared by identity, both take the plain-title
        // branch.
        if(metadata != null && metadata != StreamMetadata.empty())
        {
            String nl = System.getProperty("line.separator");
            // Example: an item titled Radio with stream title Song gives Radio, two line
            // separators, then Song.
            if(metadata.getStreamTitle().length() > 0)
                audio.infoTitle = item.getTitle() + nl + nl + metadata.getStreamTitle();
            else
                audio.infoTitle = item.getTitle();
            // A non-zero status reads as online and zero as offline; each figure after it goes on
            // its own line.
            audio.infoDetails = (metadata.getStatus() != 0 ? audio.getString(R.string.metadata_status_online) : audio.getString(R.string.metadata_status_offline)) + nl + audio.getString(R.string.metadata_current_listeners, new Object[] {
                Integer.valueOf(metadata.getCurrentListeners()), Integer.valueOf(metadata.getUniqueListeners())
            }) + nl + audio.getString(R.string.metadata_peak_listeners, new Object[] {
                Integer.valueOf(metadata.getPeakListeners())
            }) + nl + audio.getString(R.string.metadata_max_listeners, new Object[] {
                Integer.valueOf(metadata.getMaxListeners())
            }) + nl + audio.getString(R.string.metadata_bitrate, new Object[] {
                Integer.valueOf(metadata.getBitrate())
            });
        } else
        {
            audio.infoTitle = item.getTitle();
            audio.infoDetails = "";
        }
        // Stream metadata carries no artist, album or genre, so these are cleared to keep an
        // earlier item's values out of the text.
        audio.infoArtist = "";
        audio.infoAlbum = "";
        audio.infoGenre = "";
        audio.infoDescription = item.getDescription();
        audio.buildInfoText();
        audio.infoDialogVisible = true;
        audio.removeInfoDialog();
        audio.showDialog(Audio74660.DIALOG_INFO);
    }

    final Audio74660 audio;
    final AudioItem item;
}
