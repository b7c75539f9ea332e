/*
 * Runs a background pass that brings the cache service's per-URL records in line with the playlist
 * and the current playback state. doInBackground walks each playlist item and clears cached flags
 * whose file is gone or when caching is off. It also queues automatic downloads and moves the
 * current item's state among PLAYING, STREAMING and PAUSED, stopping stale ones. The Boolean it
 * returns reaches onPostExecute on the UI thread, which redraws the list adapter unless the task
 * was cancelled.
 */
package com.mivorio.dev526925.app504111;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask extends AsyncTask
{

    CacheRefreshTask()
    {
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        boolean changed;
        // Without a playlist or a bound cache service there is nothing to reconcile, so the result
        // is false.
        if(audio.playlist != null && audio.cacheService != null)
        {
            boolean cacheEnabled = PreferenceFlags.isCacheEnabled();
            boolean autoCache = PreferenceFlags.isAutoCacheEnabled();
            if(audio.audioService != null)
            {
                // The current item matters only when the service is playing this same playlist;
                // otherwise items are compared against AudioItem.empty().
                boolean isCurrentPlaylist = audio.playlist.isSameAs(audio.audioService.getPlaylist());
                AudioItem currentItem = isCurrentPlaylist ? audio.audioService.getCurrentItem() : AudioItem.empty();
                int count = audio.playlist.size();
                changed = false;
                // isCancelled is checked before every item, so a cancel stops the scan between
                // items.
                for(int i = 0; i < count && !isCancelled(); i++)
                {
                    AudioItem item = audio.playlist.get(i);
                    if(item != null)
                    {
                        String url = item.getUrl();
                        boolean isCurrent = item.isSameAs(currentItem);
                        if(audio.cacheService.isPlayable(url))
                        {
                            CacheItem cacheItem = audio.cacheService.getCacheItem(url);
                            // A cached flag survives only if caching is enabled and the file still
                            // exists; with caching turned off, each cached item loses its flag and
                            // changed becomes true.
                            if(cacheItem.isCached() && !(cacheEnabled && audio.cachedFileExists(url)))
                            {
                                audio.cacheService.setFlag(url, false);
                                changed = true;
                            }
                            CacheState state = cacheItem.getState();
                            // With auto-cache on, a QUEUED item is downloaded only if it is
                            // cacheable and not local. Otherwise, an item still marked PLAYING or
                            // STREAMING that is not the current item of the playing playlist is
                            // set to STOPPED.
                            if(autoCache && state == CacheState.QUEUED)
                            {
                                if(item.isCacheable() && !item.getSource().isLocal())
                                {
                                    audio.cacheService.download(item.getUrl(), false, false);
                                }
                            } else
                            if((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!isCurrentPlaylist || !isCurrent))
                            {
                                audio.cacheService.setState(url, CacheState.STOPPED);
                                changed = true;
                            }
                        }
                        // The current item's state follows the service: STREAMING or PLAYING while
                        // it plays, PAUSED while it is paused. In any other service state the
                        // record is left as it was.
                        if(isCurrentPlaylist && isCurrent)
                        {
                            if(audio.audioService.isPlaying())
                            {
                                if(audio.audioService.isStreaming())
                                {
                                    audio.cacheService.setState(url, CacheState.STREAMING);
                                    changed = true;
                                } else
                                {
                                    audio.cacheService.setState(url, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else
                            if(audio.audioService.isPaused())
                            {
                                audio.cacheService.setState(url, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else
            {
                // With no audio service bound, only stale cached flags are cleared; playback
                // states are not touched.
                int count = audio.playlist.size();
                changed = false;
                for(int i = 0; i < count && !isCancelled(); i++)
                {
                    AudioItem item = audio.playlist.get(i);
                    if(item != null)
                    {
                        String url = item.getUrl();
                        if(audio.cacheService.isPlayable(url) && audio.cacheService.getCacheItem(url).isCached() && !(cacheEnabled && audio.cachedFileExists(url)))
                        {
                            audio.cacheService.setFlag(url, false);
                            changed = true;
                        }
                    }
                }
            }
        } else
        {
            changed = false;
        }
        // Boxed so the value can pass through the untyped AsyncTask result to onPostExecute.
        return new Boolean(changed);
    }

    @Override
    protected final void onCancelled()
    {
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Boolean result = (Boolean)obj;
        // A cancelled task discards its result even if records changed.
        if(isCancelled())
            return;
        if(result)
        {
            BaseAdapter adapter = (BaseAdapter)audio.getListAdapter();
            if(adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * The constructor does not set this field; it must be assigned before execute, because
     * doInBackground and onPostExecute both read it.
     */
    Audio74660 audio;
}
