package com.mivorio.dev526925.app504111;

final class MetadataHandler
    implements MetadataListener2
{

    @Override
    public final void onMetadataReceived(StreamMetadata streammetadata)
    {
        activity.removeDialog(Audio74660.DIALOG_PROGRESS);
        activity.infoTask = null;
        if(streammetadata != null && streammetadata != StreamMetadata.empty())
        {
            String s = System.getProperty("line.separator");
            if(streammetadata.getStreamTitle().length() > 0)
                activity.infoTitle = (new StringBuilder()).append(item.getTitle()).append(s).append(s).append(streammetadata.getStreamTitle()).toString();
            else
                activity.infoTitle = item.getTitle();
            StringBuilder builder = new StringBuilder();
            String s1;
            StringBuilder stringbuilder;
            StringBuilder stringbuilder1;
            StringBuilder stringbuilder2;
            if(streammetadata.getStatus() != 0)
                s1 = activity.getString(R.string.metadata_status_online);
            else
                s1 = activity.getString(R.string.metadata_status_offline);
            stringbuilder = builder.append(s1).append(s).append(activity.getString(R.string.metadata_current_listeners, new Object[] {
                Integer.valueOf(streammetadata.getCurrentListeners()), Integer.valueOf(streammetadata.getUniqueListeners())
            })).append(s);
            stringbuilder1 = stringbuilder.append(activity.getString(R.string.metadata_peak_listeners, new Object[] {
                Integer.valueOf(streammetadata.getPeakListeners())
            })).append(s);
            stringbuilder2 = stringbuilder1.append(activity.getString(R.string.metadata_max_listeners, new Object[] {
                Integer.valueOf(streammetadata.getMaxListeners())
            })).append(s);
            stringbuilder2.append(activity.getString(R.string.metadata_bitrate, new Object[] {
                Integer.valueOf(streammetadata.getBitrate())
            }));
            activity.infoDetails = builder.toString();
        } else
        {
            activity.infoTitle = item.getTitle();
            activity.infoDetails = "";
        }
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

    MetadataHandler(Audio74660 audio74658, AudioItem audioitem)
    {
        activity = audio74658;
        item = audioitem;
    }
}
