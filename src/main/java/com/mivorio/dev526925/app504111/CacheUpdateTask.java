/*
 * Runs in the background to align each playlist item's cache record with the current playback,
 * then has the UI thread refresh the list when something changed. When the audio service is
 * available, each playable URL may lose a stale cached flag, queued remote items are downloaded
 * under auto-cache, leftover PLAYING or STREAMING marks are set to STOPPED, and the service's
 * current item gets its live state. When the service is absent, only stale cached flags are
 * cleared. The task can be cancelled between items.
 */
package com.mivorio.dev526925.app504111;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheUpdateTask extends AsyncTask {
    
    // Brings the cache entries of the playlist in line with the current playback state.
    @Override
    protected final Object doInBackground(Object[] params) {
        boolean changed;
        if (this.activity.playlist != null && this.activity.cacheService != null) {
            // The flags are sampled once at the start, not on each item.
            boolean cacheEnabled = PreferenceFlags.isCacheEnabled();
            boolean autoCache = PreferenceFlags.isAutoCacheEnabled();
            if (this.activity.audioService != null) {
                boolean isCurrentPlaylist = this.activity.playlist.isSameAs(this.activity.audioService.getPlaylist());
                // For a different playlist, AudioItem.empty() is what each item is compared with.
                AudioItem currentItem = isCurrentPlaylist ? this.activity.audioService.getCurrentItem() : AudioItem.empty();
                changed = false;
                int count = this.activity.playlist.size();
                // Cancellation is checked before each item; the count is fixed when the loop
                // starts.
                for (int i = 0; i < count && !isCancelled(); ++i) {
                    String url;
                    boolean isCurrent;
                    AudioItem item = this.activity.playlist.get(i);
                    if (item == null) continue;
                    url = item.getUrl();
                    isCurrent = item.isSameAs(currentItem);
                    if (this.activity.cacheService.isPlayable(url)) {
                        CacheItem cacheItem = this.activity.cacheService.getCacheItem(url);
                        // The flag is cleared when caching is disabled or the file is missing; the
                        // file check runs only when caching is enabled.
                        if (cacheItem.isCached() && !(cacheEnabled && this.activity.cachedFileExists(url))) {
                            this.activity.cacheService.setFlag(url, false);
                            changed = true;
                        }
                        CacheState state = cacheItem.getState();
                        // A download starts only for queued, cacheable, non-local items while
                        // auto-cache is on, with both boolean options false.
                        if (autoCache && state == CacheState.QUEUED) {
                            if (item.isCacheable() && !item.getSource().isLocal()) {
                                this.activity.cacheService.download(item.getUrl(), false, false);
                            }
                        } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!isCurrentPlaylist || !isCurrent)) {
                            // Playback marks left on items the service is not currently on are
                            // replaced with STOPPED.
                            this.activity.cacheService.setState(url, CacheState.STOPPED);
                            changed = true;
                        }
                    }
                    // The remaining steps apply only to the service's current item when both sides
                    // show the same playlist.
                    if (!isCurrentPlaylist || !isCurrent) continue;
                    // The order of checks gives STREAMING to a playing stream, PLAYING to other
                    // playback and PAUSED to a paused service; any other state writes nothing.
                    if (this.activity.audioService.isPlaying()) {
                        if (this.activity.audioService.isStreaming()) {
                            this.activity.cacheService.setState(url, CacheState.STREAMING);
                            changed = true;
                            continue;
                        }
                        this.activity.cacheService.setState(url, CacheState.PLAYING);
                        changed = true;
                        continue;
                    }
                    if (!this.activity.audioService.isPaused()) continue;
                    this.activity.cacheService.setState(url, CacheState.PAUSED);
                    changed = true;
                }
            } else {
                changed = false;
                int count = this.activity.playlist.size();
                for (int i = 0; i < count && !isCancelled(); ++i) {
                    String url;
                    AudioItem item = this.activity.playlist.get(i);
                    // Short-circuit order matters: a null item is rejected before getUrl is
                    // called, and the file check runs only when caching is on and the record is
                    // flagged as cached.
                    if (item == null || !this.activity.cacheService.isCached(url = item.getUrl()) || !this.activity.cacheService.getCacheItem(url).isCached() || cacheEnabled && this.activity.cachedFileExists(url)) continue;
                    this.activity.cacheService.setFlag(url, false);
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
        // The adapter is notified only after a successful, uncancelled run that changed a record.
        if (!isCancelled() && result.booleanValue()) {
            BaseAdapter adapter = (BaseAdapter) this.activity.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Left empty; a cancelled task skips onPostExecute, so no redraw occurs.
     */
    @Override
    protected final void onCancelled() {
    }
    
    /**
     * Has no constructor; it must be set before the task executes.
     */
    Audio74660 activity;
}
