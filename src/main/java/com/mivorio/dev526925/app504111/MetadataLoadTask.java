/*
 * Reads tag metadata from an asset file on a background thread and passes the resulting TrackInfo
 * to a listener on the UI thread. doInBackground hands the descriptors to loadMetadata, which runs
 * MediaMetadataRetriever over the descriptor's byte range. onPostExecute delivers the result only
 * if the task is not cancelled and still has a listener. Cancelling drops the listener, so no
 * callback runs after cancellation.
 */
package com.mivorio.dev526925.app504111;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

public final class MetadataLoadTask extends AsyncTask implements CancellableTask {
    private TrackInfoListener listener;

    public MetadataLoadTask(TrackInfoListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void onCancelled() {
        this.listener = null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        TrackInfo trackInfo = (TrackInfo) result;
        if (!isCancelled() && this.listener != null) {
            this.listener.onTrackInfo(trackInfo);
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadMetadata((AssetFileDescriptor[]) params);
    }

    /**
     * Only the first descriptor is read; a null first element, or an exception from setDataSource
     * or extraction, produces TrackInfo.empty().
     */
    private static TrackInfo loadMetadata(AssetFileDescriptor... dataSource) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        if (dataSource[0] != null) {
            try {
                AssetFileDescriptor afd = dataSource[0];
                // The start offset and length limit reading to the asset's slice of a file that
                // may hold other data, such as the application package.
                retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                TrackInfoBuilder trackInfoBuilder = new TrackInfoBuilder();

                trackInfoBuilder.title(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));

                String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                // Falls back to the album-artist tag when the artist tag is missing; both may be
                // null.
                if (artist == null) {
                    artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
                }

                // Each value is passed as the retriever's raw string or null; duration arrives as
                // milliseconds in text form.
                trackInfoBuilder.artist(artist)
                          .album(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM))
                          .year(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR))
                          .duration(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
                          .genre(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE));

                return trackInfoBuilder.build();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                // release runs on every path, including the early return after build and both
                // caught exceptions.
                try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
            }
        }
        // Reached when the first descriptor is null or when one of the catches above has logged an
        // exception.
        return TrackInfo.empty();
    }
}
