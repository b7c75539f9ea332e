/*
 * Brings the cache service's per-item flags and states into line with the owner's playlist off the
 * UI thread, then refreshes the list if anything changed. doInBackground walks the playlist and
 * does three things. It clears cached flags when caching is off or the file is gone, and it starts
 * downloads for queued remote items when auto-cache is on. When a playback service exists, it also
 * resets stale playing or streaming states and writes the live state of the current item. The
 * Boolean it returns drives onPostExecute, which calls notifyDataSetChanged only when the result
 * is true and the task was not cancelled.
 */
package com.mivorio.dev526925.app504111;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheSyncTaskAlt extends AsyncTask {
    /**
     * No constructor sets this field, so it must be assigned before execute; both doInBackground
     * and onPostExecute dereference it.
     */
    Audio74660 owner;

    @Override
    protected final Object doInBackground(Object[] params) {
        boolean changed;
        int index;
        // Without a playlist or a cache service nothing is scanned and the result is false.
        if(this.owner.playlist != null && this.owner.cacheService != null) {
            boolean cacheEnabled = PreferenceFlags.isCacheEnabled();
            boolean autoCache = PreferenceFlags.isAutoCacheEnabled();
            if(this.owner.audioService != null) {
                // If the owner's playlist is not the one the service holds, currentItem is the
                // empty item. No entry then counts as current, so every PLAYING or STREAMING state
                // is reset to STOPPED.
                boolean isCurrentPlaylist = this.owner.playlist.isSameAs(this.owner.audioService.getPlaylist());
                AudioItem currentItem;
                if(isCurrentPlaylist) {
                    currentItem = this.owner.audioService.getCurrentItem();
                } else {
                    currentItem = AudioItem.empty();
                }

                int count = this.owner.playlist.size();
                index = 0;

                AudioItem item;
                String id;
                boolean next;
                // The loop stops early on cancel. The flag is carried through next at each step
                // and only ever moves from false to true.
                for(changed = false; index < count && !this.isCancelled(); changed = next) {
                    item = this.owner.playlist.get(index);
                    if(item == null) {
                        next = changed;
                    } else {
                        id = item.getUrl();
                        boolean isCurrent = item.isSameAs(currentItem);
                        if(this.owner.cacheService.isPlayable(id)) {
                            CacheItem cacheItem = this.owner.cacheService.getCacheItem(id);
                            // The cached flag is dropped when caching is disabled or the cached
                            // file is missing. For example, with caching on and the file deleted,
                            // setFlag(id, false) runs and changed becomes true.
                            if(cacheItem.isCached() && (!cacheEnabled || !this.owner.cachedFileExists(id))) {
                                this.owner.cacheService.setFlag(id, false);
                                changed = true;
                            }

                            CacheState state = cacheItem.getState();
                            // Starting a download does not set changed, so a download alone does
                            // not refresh the adapter. Because of the else-if, a QUEUED item under
                            // auto-cache never reaches the stop check.
                            if(autoCache && state == CacheState.QUEUED) {
                                if(item.isCacheable() && !item.getSource().isLocal()) {
                                    this.owner.cacheService.download(item.getUrl(), false, false);
                                }
                            } else if((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!isCurrentPlaylist || !isCurrent)) {
                                this.owner.cacheService.setState(id, CacheState.STOPPED);
                                changed = true;
                            }
                        }

                        next = changed;
                        // For the current item of the service's playlist, the live playback state
                        // overrides the cache: STREAMING when streaming, PLAYING otherwise while
                        // playing, and PAUSED when paused. When playback is neither playing nor
                        // paused, nothing is written here.
                        if(isCurrentPlaylist) {
                            next = changed;
                            if(isCurrent) {
                                if(this.owner.audioService.isPlaying()) {
                                    if(this.owner.audioService.isStreaming()) {
                                        this.owner.cacheService.setState(id, CacheState.STREAMING);
                                        changed = true;
                                    } else {
                                        this.owner.cacheService.setState(id, CacheState.PLAYING);
                                        changed = true;
                                    }
                                    next = changed;
                                } else {
                                    next = changed;
                                    if(this.owner.audioService.isPaused()) {
                                        this.owner.cacheService.setState(id, CacheState.PAUSED);
                                        changed = true;
                                        next = changed;
                                    }
                                }
                            }
                        }
                    }

                    ++index;
                }
            } else {
                // With no playback service only the cached-flag check runs, so no states change
                // and no downloads start.
                int count = this.owner.playlist.size();
                changed = false;
                index = 0;

                for(boolean soFar = changed; index < count && !this.isCancelled(); soFar = changed) {
                    AudioItem item = this.owner.playlist.get(index);
                    if(item == null) {
                        changed = soFar;
                    } else {
                        String id = item.getUrl();
                        changed = soFar;
                        if(this.owner.cacheService.isPlayable(id)) {
                            CacheItem cacheItem = this.owner.cacheService.getCacheItem(id);
                            changed = soFar;
                            if(cacheItem.isCached()) {
                                changed = soFar;
                                if(!cacheEnabled || !this.owner.cachedFileExists(id)) {
                                    this.owner.cacheService.setFlag(id, false);
                                    changed = true;
                                }
                            }
                        }
                    }

                    ++index;
                }
            }
        } else {
            changed = false;
        }

        return new Boolean(changed);
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Object value) {
        final Boolean result = (Boolean) value;

        // Cancelled runs and scans that changed nothing skip the refresh.
        if (isCancelled() || !result) {
            return;
        }

        // The adapter must be a BaseAdapter or null, otherwise this cast throws.
        final BaseAdapter adapter = (BaseAdapter) owner.getListAdapter();

        if (adapter == null) {
            return;
        }

        adapter.notifyDataSetChanged();
    }

}
