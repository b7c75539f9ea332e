/*
 * Handles the loader's broadcasts for an AudioCacheService by changing that service's fields
 * directly. The LOADED, CANCELLED and ERROR branches each act only when the broadcast's file name
 * equals the service's loadingFile, so results for any other file are ignored, and any other
 * action does nothing. Each branch that acts tells the service's listeners the outcome and then
 * clears loading and loadingFile.
 */
package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioCacheLoaderReceiver extends BroadcastReceiver {
    final AudioCacheService service;

    /*******************************************
     * Cache and service constructor
     *
     *******************************************/
	public AudioCacheLoaderReceiver(AudioCacheService service) {
		super();
		this.service = service;
	}

    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	String value = intent.getAction();
    	
    	if(!"com.mivorio.dev526925.app504111.AudioCacheLoader.broadcast.LOADED".equals(value)) {
    		if(!"com.mivorio.dev526925.app504111.AudioCacheLoader.broadcast.CANCELLED".equals(value)) {
    			if(!"com.mivorio.dev526925.app504111.AudioCacheLoader.broadcast.ERROR".equals(value)) {
    			}
    			else {
    				value = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.FILENAME");
    				if(value != null) {
    					if(value.equals(this.service.loadingFile)) {
    						this.service.broadcastGenericError();
    						this.service.loading = false;
    						this.service.loadingFile = "";
    					}
    				}
    			}
    		}
    		else {
    			value = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.FILENAME");
    			if(value != null) {
    				if(value.equals(this.service.loadingFile)) {
    					this.service.broadcastCancelled(value);
    					this.service.loading = false;
    					this.service.loadingFile = "";
    				}
    			}
    		}
    	}
    	else {
    		value = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.FILENAME");
    		if(value != null) {
    			if(value.equals(this.service.loadingFile)) {
    				this.service.cacheFile = value;
    				// The map from the LOADED extra replaces the service's cache, and cacheFile is
    				// set with it; a load that was waiting for this same file is dropped from
    				// pendingLoad.
    				this.service.cache = (AudioCacheMap) intent.getParcelableExtra("com.mivorio.dev526925.app504111.extra.AUDIO_CACHE");
    				if(value.equals(this.service.pendingLoad)) {
    					this.service.pendingLoad = "";
    				}
    				
    				// AudioCacheMap keeps a single listener, so this replaces any earlier one on
    				// the map with a forwarder back to this receiver before the loaded broadcast
    				// goes out.
    				this.service.cache.addStateListener(new ReceiverStateForwarder(this));
    				this.service.broadcastLoaded(value);
    				this.service.loading = false;
    				this.service.loadingFile = "";
    			}
    		}
    	}	
    }

}
