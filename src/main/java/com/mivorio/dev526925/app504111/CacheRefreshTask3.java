/*
 * Runs on a background thread to reconcile the per-URL cache records held by the activity's cache
 * service with the playlist and, when an audio service is bound, with what that service is
 * playing. doInBackground walks every playlist entry. It clears the cached flag where caching is
 * off or the file is gone, and starts queued downloads when auto-caching is on. It moves the entry
 * matching the service's current item to STREAMING, PLAYING or PAUSED, and demotes other PLAYING
 * or STREAMING entries to STOPPED. The Boolean result goes to onPostExecute on the UI thread,
 * which refreshes the list adapter only if something changed and the task was not cancelled.
 */
package com.mivorio.dev526925.app504111;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask3 extends AsyncTask
{

    // Syncs the cache states of the playlist items with the player; returns whether anything changed
    @Override
    protected final Object doInBackground(Object params[])
    {
        // Set to true whenever a setFlag or setState call is made; it does not compare with the
        // stored value, so repeated runs while an item plays report a change each time.
        boolean changed;
        if(activity.playlist != null && activity.cacheService != null)
        {
            boolean cacheEnabled = PreferenceFlags.isCacheEnabled();
            boolean autoCache = PreferenceFlags.isAutoCacheEnabled();
            if(activity.audioService != null)
            {
                // Comparing against the service's playlist decides whether the service's current
                // item refers to an entry in this list; otherwise AudioItem.empty() is compared
                // instead, and the later current-item branch also requires isCurrentPlaylist.
                boolean isCurrentPlaylist = activity.playlist.isSameAs(activity.audioService.getPlaylist());
                AudioItem currentItem = isCurrentPlaylist ? activity.audioService.getCurrentItem() : AudioItem.empty();
                int count = activity.playlist.size();
                changed = false;
                // isCancelled is checked on each iteration so a cancel stops the walk early; the
                // result then reflects only the entries visited.
                for(int i = 0; i < count && !isCancelled(); i++)
                {
                    AudioItem item = activity.playlist.get(i);
                    if(item != null)
                    {
                        String url = item.getUrl();
                        boolean isCurrent = item.isSameAs(currentItem);
                        if(activity.cacheService.isPlayable(url))
                        {
                            CacheItem cacheItem = activity.cacheService.getCacheItem(url);
                            // A cached entry loses its flag when caching is disabled or its file
                            // is no longer present; with cacheEnabled false, every cached playable
                            // entry is cleared whatever the file state.
                            if(cacheItem.isCached() && (!cacheEnabled || !activity.cachedFileExists(url)))
                            {
                                activity.cacheService.setFlag(url, false);
                                changed = true;
                            }
                            CacheState state = cacheItem.getState();
                            // Queued entries are downloaded only when the item is cacheable and
                            // its source is not local; because of the else-if, a QUEUED entry is
                            // never considered for the STOPPED reset.
                            if(autoCache && state == CacheState.QUEUED)
                            {
                                if(item.isCacheable() && !item.getSource().isLocal())
                                    activity.cacheService.download(item.getUrl(), false, false);
                            } else
                            if((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!isCurrentPlaylist || !isCurrent))
                            {
                                // An entry still marked PLAYING or STREAMING is reset to STOPPED
                                // when it is not the current item or this is not the service's
                                // playlist.
                                activity.cacheService.setState(url, CacheState.STOPPED);
                                changed = true;
                            }
                        }
                        // This runs even when the cache service does not report the URL as
                        // playable. Streaming or local playback picks STREAMING or PLAYING, paused
                        // gives PAUSED, and any other service state leaves the entry unchanged.
                        if(isCurrentPlaylist && isCurrent)
                        {
                            if(activity.audioService.isPlaying())
                            {
                                if(activity.audioService.isStreaming())
                                {
                                    activity.cacheService.setState(url, CacheState.STREAMING);
                                    changed = true;
                                } else
                                {
                                    activity.cacheService.setState(url, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else
                            if(activity.audioService.isPaused())
                            {
                                activity.cacheService.setState(url, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else
            {
                // Without a bound audio service only the cached-flag cleanup runs; play states are
                // left as they are.
                int count = activity.playlist.size();
                changed = false;
                for(int i = 0; i < count && !isCancelled(); i++)
                {
                    AudioItem item = activity.playlist.get(i);
                    if(item != null)
                    {
                        String url = item.getUrl();
                        if(activity.cacheService.isPlayable(url) && activity.cacheService.getCacheItem(url).isCached() && (!cacheEnabled || !activity.cachedFileExists(url)))
                        {
                            activity.cacheService.setFlag(url, false);
                            changed = true;
                        }
                    }
                }
            }
        } else
        {
            // Without a playlist or a cache service there is nothing to reconcile, so the result
            // is false and the adapter is not refreshed.
            changed = false;
        }
        return new Boolean(changed);
    }

    @Override
    protected final void onCancelled()
    {
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // The cast relies on doInBackground returning a Boolean; a cancelled task skips the
        // refresh.
        Boolean result = (Boolean)obj;
        if(!isCancelled() && result.booleanValue())
        {
            BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
            if(adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * The no-argument constructor leaves this null and doInBackground dereferences it, so the
     * creator must assign it before the task runs.
     */
    Audio74660 activity;

    CacheRefreshTask3()
    {
    }
}
