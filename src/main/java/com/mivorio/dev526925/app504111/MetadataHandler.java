/*
 * Receives stream metadata for one audio item and turns it into the text of the activity's info
 * dialog. It dismisses the progress dialog and clears infoTask. It fills infoTitle and infoDetails
 * from the metadata, or from the item alone when none came back. It then blanks artist, album and
 * genre, takes the description from the item, rebuilds the info text and replaces any existing
 * info dialog with a new one.
 */
package com.mivorio.dev526925.app504111;

final class MetadataHandler
    implements MetadataListener2
{

    @Override
    public final void onMetadataReceived(StreamMetadata metadata)
    {
        activity.removeDialog(Audio74660.DIALOG_PROGRESS);
        activity.infoTask = null;
        // Both null and the shared StreamMetadata.empty() instance count as no metadata; the check
        // is by reference, so any other instance takes the first branch.
        if(metadata != null && metadata != StreamMetadata.empty())
        {
            String nl = System.getProperty("line.separator");
            // A non-empty stream title goes under the item title after a blank line, e.g. "Title",
            // nl, nl, "Song".
            if(metadata.getStreamTitle().length() > 0)
                activity.infoTitle = (new StringBuilder()).append(item.getTitle()).append(nl).append(nl).append(metadata.getStreamTitle()).toString();
            else
                activity.infoTitle = item.getTitle();
            StringBuilder builder = new StringBuilder();
            String status;
            // Any non-zero status counts as online.
            if(metadata.getStatus() != 0)
                status = activity.getString(R.string.metadata_status_online);
            else
                status = activity.getString(R.string.metadata_status_offline);
            // Detail lines are joined with the platform line separator; the last one, bitrate, has
            // no trailing separator.
            builder.append(status).append(nl).append(activity.getString(R.string.metadata_current_listeners, new Object[] {
                Integer.valueOf(metadata.getCurrentListeners()), Integer.valueOf(metadata.getUniqueListeners())
            })).append(nl);
            builder.append(activity.getString(R.string.metadata_peak_listeners, new Object[] {
                Integer.valueOf(metadata.getPeakListeners())
            })).append(nl);
            builder.append(activity.getString(R.string.metadata_max_listeners, new Object[] {
                Integer.valueOf(metadata.getMaxListeners())
            })).append(nl);
            builder.append(activity.getString(R.string.metadata_bitrate, new Object[] {
                Integer.valueOf(metadata.getBitrate())
            }));
            activity.infoDetails = builder.toString();
        } else
        {
            activity.infoTitle = item.getTitle();
            activity.infoDetails = "";
        }
        // Stream metadata carries no artist, album or genre, so these are blanked so that no
        // values from an earlier dialog remain.
        activity.infoArtist = "";
        activity.infoAlbum = "";
        activity.infoGenre = "";
        activity.infoDescription = item.getDescription();
        activity.buildInfoText();
        activity.infoDialogVisible = true;
        activity.removeInfoDialog();
        activity.showDialog(Audio74660.DIALOG_INFO);
    }

    final AudioItem item;
    final Audio74660 activity;

    MetadataHandler(Audio74660 audio, AudioItem audioItem)
    {
        activity = audio;
        item = audioItem;
    }
}
