package com.mivorio.dev526925.app504111;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheUpdateTask extends AsyncTask {
    
    // Brings the cache entries of the playlist in line with the current playback state.
    @Override
    protected final Object doInBackground(Object[] my_params) {
        boolean my_result;
        if (this.activity.playlist != null && this.activity.cacheService != null) {
            boolean my_keepCached = PreferenceFlags.isCacheEnabled();
            boolean my_autoCache = PreferenceFlags.isAutoCacheEnabled();
            if (this.activity.audioService != null) {
                boolean my_isOurPlaylist = this.activity.playlist.isSameAs(this.activity.audioService.getPlaylist());
                AudioItem my_currentlyPlaying = my_isOurPlaylist ? this.activity.audioService.getCurrentItem() : AudioItem.empty();
                my_result = false;
                int my_size = this.activity.playlist.size();
                for (int my_i = 0; my_i < my_size && !isCancelled(); ++my_i) {
                    String my_key;
                    boolean my_isPlaying;
                    AudioItem my_item = this.activity.playlist.get(my_i);
                    if (my_item == null) continue;
                    my_key = my_item.getUrl();
                    my_isPlaying = my_item.isSameAs(my_currentlyPlaying);
                    if (this.activity.cacheService.isPlayable(my_key)) {
                        CacheItem my_cache = this.activity.cacheService.getCacheItem(my_key);
                        if (my_cache.isCached() && !(my_keepCached && this.activity.cachedFileExists(my_key))) {
                            this.activity.cacheService.setFlag(my_key, false);
                            my_result = true;
                        }
                        CacheState my_state = my_cache.getState();
                        if (my_autoCache && my_state == CacheState.QUEUED) {
                            if (my_item.isCacheable() && !my_item.getSource().isLocal()) {
                                this.activity.cacheService.download(my_item.getUrl(), false, false);
                            }
                        } else if ((my_state == CacheState.PLAYING || my_state == CacheState.STREAMING) && (!my_isOurPlaylist || !my_isPlaying)) {
                            this.activity.cacheService.setState(my_key, CacheState.STOPPED);
                            my_result = true;
                        }
                    }
                    if (!my_isOurPlaylist || !my_isPlaying) continue;
                    if (this.activity.audioService.isPlaying()) {
                        if (this.activity.audioService.isStreaming()) {
                            this.activity.cacheService.setState(my_key, CacheState.STREAMING);
                            my_result = true;
                            continue;
                        }
                        this.activity.cacheService.setState(my_key, CacheState.PLAYING);
                        my_result = true;
                        continue;
                    }
                    if (!this.activity.audioService.isPaused()) continue;
                    this.activity.cacheService.setState(my_key, CacheState.PAUSED);
                    my_result = true;
                }
            } else {
                my_result = false;
                int my_size = this.activity.playlist.size();
                for (int my_i = 0; my_i < my_size && !isCancelled(); ++my_i) {
                    String my_key;
                    AudioItem my_item = this.activity.playlist.get(my_i);
                    if (my_item == null || !this.activity.cacheService.isCached(my_key = my_item.getUrl()) || !this.activity.cacheService.getCacheItem(my_key).isCached() || my_keepCached && this.activity.cachedFileExists(my_key)) continue;
                    this.activity.cacheService.setFlag(my_key, false);
                    my_result = true;
                }
            }
        } else {
            if (this.activity.playlist != null) {
                AudioCacheService unused = this.activity.cacheService;
            }
            my_result = false;
        }
        return new Boolean(my_result);
    }
    
    @Override
    protected final void onPostExecute(Object obj) {
        Boolean result = (Boolean) obj;
        if (!isCancelled() && result.booleanValue()) {
            BaseAdapter adapter = (BaseAdapter) this.activity.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected final void onCancelled() {
    }
    
    Audio74660 activity;
}
