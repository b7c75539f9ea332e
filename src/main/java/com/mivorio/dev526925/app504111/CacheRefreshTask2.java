/*
 * Reconciles the cache service's per-URL records with playback state for each item of the
 * activity's playlist, on a background thread. With an audio service present, it clears the cached
 * flag when caching is off or the file is missing, starts downloads for queued items when
 * auto-cache is on, stops stale PLAYING or STREAMING records, and gives the service's current item
 * PLAYING, STREAMING or PAUSED. Without an audio service, only the cached-flag check runs. The
 * returned Boolean tells onPostExecute, on the UI thread, whether the list adapter must redraw.
 */
package com.mivorio.dev526925.app504111;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask2 extends AsyncTask {
    
    // Brings the cache entries of the playlist in line with the current playback state.
    @Override
    protected final Object doInBackground(Object[] params) {
        boolean changed;
        if (this.listActivity.playlist != null && this.listActivity.cacheService != null) {
            // Both preference flags are read once per run, so a change made during the loop takes
            // effect on the next run.
            boolean cacheEnabled = PreferenceFlags.isCacheEnabled();
            boolean autoCache = PreferenceFlags.isAutoCacheEnabled();
            if (this.listActivity.audioService != null) {
                boolean isCurrentPlaylist = this.listActivity.playlist.isSameAs(this.listActivity.audioService.getPlaylist());
                // If the activity shows a different playlist from the service, AudioItem.empty()
                // is compared against each item instead of the service's current item.
                AudioItem currentItem = isCurrentPlaylist ? this.listActivity.audioService.getCurrentItem() : AudioItem.empty();
                changed = false;
                int count = this.listActivity.playlist.size();
                // The count is taken once before the loop; isCancelled is checked before each
                // item, so a cancel takes effect at the next item.
                for (int i = 0; i < count && !isCancelled(); ++i) {
                    String url;
                    boolean isCurrent;
                    AudioItem item = this.listActivity.playlist.get(i);
                    if (item == null) continue;
                    url = item.getUrl();
                    isCurrent = item.isSameAs(currentItem);
                    if (this.listActivity.cacheService.isPlayable(url)) {
                        CacheItem cacheItem = this.listActivity.cacheService.getCacheItem(url);
                        // Because && short-circuits, cachedFileExists is called only when caching
                        // is enabled. For example, with cacheEnabled false the flag is cleared
                        // without any file check.
                        if (cacheItem.isCached() && !(cacheEnabled && this.listActivity.cachedFileExists(url))) {
                            this.listActivity.cacheService.setFlag(url, false);
                            changed = true;
                        }
                        CacheState state = cacheItem.getState();
                        // A queued item is downloaded only when auto-cache is on, the item is
                        // cacheable and its source is not local. The state comes from the
                        // CacheItem fetched before setFlag.
                        if (autoCache && state == CacheState.QUEUED) {
                            if (item.isCacheable() && !item.getSource().isLocal()) {
                                this.listActivity.cacheService.download(item.getUrl(), false, false);
                            }
                        } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!isCurrentPlaylist || !isCurrent)) {
                            // A PLAYING or STREAMING record on an item that is not the service's
                            // current one in this playlist is set to STOPPED.
                            this.listActivity.cacheService.setState(url, CacheState.STOPPED);
                            changed = true;
                        }
                    }
                    // Only the service's current item in the same playlist gets its state from the
                    // service below.
                    if (!isCurrentPlaylist || !isCurrent) continue;
                    // Streaming is checked only while playing, so a playing stream gets STREAMING,
                    // other playback gets PLAYING, a paused service gets PAUSED, and any other
                    // service state leaves the record unchanged.
                    if (this.listActivity.audioService.isPlaying()) {
                        if (this.listActivity.audioService.isStreaming()) {
                            this.listActivity.cacheService.setState(url, CacheState.STREAMING);
                            changed = true;
                            continue;
                        }
                        this.listActivity.cacheService.setState(url, CacheState.PLAYING);
                        changed = true;
                        continue;
                    }
                    if (!this.listActivity.audioService.isPaused()) continue;
                    this.listActivity.cacheService.setState(url, CacheState.PAUSED);
                    changed = true;
                }
            } else {
                changed = false;
                int count = this.listActivity.playlist.size();
                for (int i = 0; i < count && !isCancelled(); ++i) {
                    String url;
                    AudioItem item = this.listActivity.playlist.get(i);
                    // The item is skipped when it is null, its URL is unknown to the cache, its
                    // record is not flagged as cached, or caching is on and the file exists;
                    // otherwise its flag is cleared.
                    if (item == null || !this.listActivity.cacheService.isCached(url = item.getUrl()) || !this.listActivity.cacheService.getCacheItem(url).isCached() || cacheEnabled && this.listActivity.cachedFileExists(url)) continue;
                    this.listActivity.cacheService.setFlag(url, false);
                    changed = true;
                }
            }
        } else {
            changed = false;
        }
        return new Boolean(changed);
    }
    
    @Override
    protected final void onPostExecute(Object obj) {
        Boolean result = (Boolean) obj;
        // No redraw happens when nothing changed or the task was cancelled.
        if (!isCancelled() && result.booleanValue()) {
            BaseAdapter adapter = (BaseAdapter) this.listActivity.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A cancelled AsyncTask does not get onPostExecute, so cancellation leaves the adapter
     * untouched.
     */
    @Override
    protected final void onCancelled() {
    }
    
    /**
     * Not set by any constructor, so it must be assigned before execute(), because doInBackground
     * dereferences it at once.
     */
    Audio74660 listActivity;
}
