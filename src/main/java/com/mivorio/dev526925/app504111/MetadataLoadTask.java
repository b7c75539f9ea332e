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
    protected final void onPostExecute(Object obj) {
        TrackInfo trackInfo = (TrackInfo) obj;
        if (!isCancelled() && this.listener != null) {
            this.listener.onTrackInfo(trackInfo);
        }
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return loadMetadata((AssetFileDescriptor[]) objArr);
    }

    private static TrackInfo loadMetadata(AssetFileDescriptor... dataSource) {
        MediaMetadataRetriever emptyMetadataRetriever = new MediaMetadataRetriever();
        if (dataSource[0] != null) {
            try {
                AssetFileDescriptor afd = dataSource[0];
                emptyMetadataRetriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                TrackInfoBuilder trackInfoBuilder = new TrackInfoBuilder();

                trackInfoBuilder.title(emptyMetadataRetriever.extractMetadata(7));

                String extractMetadata = emptyMetadataRetriever.extractMetadata(2);
                if (extractMetadata == null) {
                    extractMetadata = emptyMetadataRetriever.extractMetadata(13);
                }

                trackInfoBuilder.artist(extractMetadata)
                          .album(emptyMetadataRetriever.extractMetadata(1))
                          .year(emptyMetadataRetriever.extractMetadata(8))
                          .duration(emptyMetadataRetriever.extractMetadata(9))
                          .genre(emptyMetadataRetriever.extractMetadata(6));

                return trackInfoBuilder.build();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (RuntimeException e2) {
                e2.printStackTrace();
            } finally {
                try { emptyMetadataRetriever.release(); } catch (java.io.IOException e3) { e3.printStackTrace(); }
            }
        }
        return TrackInfo.empty();
    }
}
