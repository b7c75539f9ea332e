package com.mivorio.dev526925.app504111;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask3 extends AsyncTask
{

    // Syncs the cache states of the playlist items with the player; returns whether anything changed
    @Override
    protected final Object doInBackground(Object aobj[])
    {
        boolean flag;
        if(activity.playlist != null && activity.cacheService != null)
        {
            boolean flag1 = PreferenceFlags.isCacheEnabled();
            boolean flag2 = PreferenceFlags.isAutoCacheEnabled();
            if(activity.audioService != null)
            {
                boolean flag3 = activity.playlist.isSameAs(activity.audioService.getPlaylist());
                AudioItem audioitem = flag3 ? activity.audioService.getCurrentItem() : AudioItem.empty();
                int i = activity.playlist.size();
                flag = false;
                for(int j = 0; j < i && !isCancelled(); j++)
                {
                    AudioItem audioitem1 = activity.playlist.get(j);
                    if(audioitem1 != null)
                    {
                        String s = audioitem1.getUrl();
                        boolean flag4 = audioitem1.isSameAs(audioitem);
                        if(activity.cacheService.isPlayable(s))
                        {
                            CacheItem cacheitem = activity.cacheService.getCacheItem(s);
                            if(cacheitem.isCached() && (!flag1 || !activity.cachedFileExists(s)))
                            {
                                activity.cacheService.setFlag(s, false);
                                flag = true;
                            }
                            CacheState cachestate = cacheitem.getState();
                            if(flag2 && cachestate == CacheState.QUEUED)
                            {
                                if(audioitem1.isCacheable() && !audioitem1.getSource().isLocal())
                                    activity.cacheService.download(audioitem1.getUrl(), false, false);
                            } else
                            if((cachestate == CacheState.PLAYING || cachestate == CacheState.STREAMING) && (!flag3 || !flag4))
                            {
                                activity.cacheService.setState(s, CacheState.STOPPED);
                                flag = true;
                            }
                        }
                        if(flag3 && flag4)
                        {
                            if(activity.audioService.isPlaying())
                            {
                                if(activity.audioService.isStreaming())
                                {
                                    activity.cacheService.setState(s, CacheState.STREAMING);
                                    flag = true;
                                } else
                                {
                                    activity.cacheService.setState(s, CacheState.PLAYING);
                                    flag = true;
                                }
                            } else
                            if(activity.audioService.isPaused())
                            {
                                activity.cacheService.setState(s, CacheState.PAUSED);
                                flag = true;
                            }
                        }
                    }
                }
            } else
            {
                int k = activity.playlist.size();
                flag = false;
                for(int l = 0; l < k && !isCancelled(); l++)
                {
                    AudioItem audioitem2 = activity.playlist.get(l);
                    if(audioitem2 != null)
                    {
                        String s1 = audioitem2.getUrl();
                        if(activity.cacheService.isPlayable(s1) && activity.cacheService.getCacheItem(s1).isCached() && (!flag1 || !activity.cachedFileExists(s1)))
                        {
                            activity.cacheService.setFlag(s1, false);
                            flag = true;
                        }
                    }
                }
            }
        } else
        {
            if(activity.playlist != null)
            {
                AudioCacheService audiocacheservice = activity.cacheService;
            }
            flag = false;
        }
        return new Boolean(flag);
    }

    @Override
    protected final void onCancelled()
    {
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Boolean boolean1 = (Boolean)obj;
        if(!isCancelled() && boolean1.booleanValue())
        {
            BaseAdapter baseadapter = (BaseAdapter)activity.getListAdapter();
            if(baseadapter != null)
                baseadapter.notifyDataSetChanged();
        }
    }

    Audio74660 activity;

    CacheRefreshTask3()
    {
    }
}
