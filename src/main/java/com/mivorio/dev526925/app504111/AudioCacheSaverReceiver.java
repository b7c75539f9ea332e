/*
 * Handles the saver's broadcasts for an AudioCacheService by changing its fields directly. The
 * SAVED, CANCELLED and ERROR branches act only when the file name equals the service's savingFile,
 * so broadcasts for other files are dropped, and any other action does nothing. Each branch that
 * acts reports the outcome, clears saving and savingFile, and then starts the load held in
 * pendingLoad, so a load requested during a save runs once the save is over.
 */
package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioCacheSaverReceiver extends BroadcastReceiver {
	final AudioCacheService service;

    /*******************************************
     * Cache and service constructor
     *
     *******************************************/
	public AudioCacheSaverReceiver(AudioCacheService service) {
		super();
		this.service = service;
	}

    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	String value = intent.getAction();
    	
    	if(!"com.mivorio.dev526925.app504111.AudioCacheSaver.broadcast.SAVED".equals(value)) {
    		if(!"com.mivorio.dev526925.app504111.AudioCacheSaver.broadcast.CANCELLED".equals(value)) {
    			if(!"com.mivorio.dev526925.app504111.AudioCacheSaver.broadcast.ERROR".equals(value)) {
    			}
    			else {
    				value = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.FILENAME");
    				if(value != null) {
    					if(value.equals(this.service.savingFile)) {
    						this.service.broadcastGenericError();
    						this.service.saving = false;
    						this.service.savingFile = "";
    						// The saving fields are cleared first, so the service is no longer
    						// marked as saving when loadCache runs. A null or empty pendingLoad
    						// means no load is waiting.
    						if(this.service.pendingLoad != null) {
    							if(this.service.pendingLoad.length() > 0) {
    								this.service.loadCache(this.service.pendingLoad);
    								// Cleared after loadCache, so a later broadcast does not start
    								// the same waiting load again.
    								this.service.pendingLoad = "";
    							}
    						}
    					}
    				}
    			}
    		}
    		else {
    			value = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.FILENAME");
    			if(value != null) {
    				if(value.equals(this.service.savingFile)) {
    					this.service.broadcastCancelled(value);
    					this.service.saving = false;
    					this.service.savingFile = "";
    					if(this.service.pendingLoad != null) {
    						if(this.service.pendingLoad.length() > 0) {
    							this.service.loadCache(this.service.pendingLoad);
    							this.service.pendingLoad = "";
    						}
    					}
    				}
    			}
    		}
    	}
    	else {
    		value = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.FILENAME");
    		if(value != null) {
    			if(value.equals(this.service.savingFile)) {
    				this.service.broadcastSaved(value);
    				this.service.saving = false;
    				this.service.savingFile = "";
    				if(this.service.pendingLoad != null) {
    					if(this.service.pendingLoad.length() > 0) {
    						this.service.loadCache(this.service.pendingLoad);
    						this.service.pendingLoad = "";
    					}
    				}
    			}
    		}
    	}	
    }

}
