/*
 * Turns FileDownloader broadcasts into cache state changes on the given AudioCacheService. It
 * passes DOWNLOADING, DOWNLOADED and ERROR on through the service's own broadcast methods. An
 * event is acted on only when its source address is non-null, non-empty and playable by the cache.
 * CANCELLED only updates the state and sends nothing further.
 */
package com.mivorio.dev526925.app504111;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FileDownloaderReceiver extends BroadcastReceiver {
    /**
     * The service whose cache holds the state for each address and whose methods send the
     * follow-up broadcasts.
     */
    final AudioCacheService service;

    /*******************************************
     * Cache and service constructor
     *
     *******************************************/
	public FileDownloaderReceiver(AudioCacheService service) {
		super();
		this.service = service;
	}

    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	String toPath;
    	String fromPath;
    	String action = intent.getAction();
    	
    	// DOWNLOADING is handled in its own if, so that action also falls into the else chain
    	// below, where it matches no branch.
    	if("com.mivorio.dev526925.app504111.FileDownloader.broadcast.DOWNLOADING".equals(action)) {
    		
    		// Download in progress
    		// Check for execution safety
    		fromPath = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.FROM_URI");
    		if(fromPath != null) {
    			if(fromPath.length() > 0) {
    				if(this.service.cache.isPlayable(fromPath)) {
    					toPath = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.TO_PATH");
    					this.service.cache.setState(fromPath, CacheState.DOWNLOADING);
    					this.service.broadcastDownloading(fromPath, toPath);
    				}
    			}
    		}
    	}
    	
    	if("com.mivorio.dev526925.app504111.FileDownloader.broadcast.DOWNLOADED".equals(action)) {
    		fromPath = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.FROM_URI");
    		if(fromPath != null) {
    			if(fromPath.length() > 0) {
    				if(this.service.cache.isPlayable(fromPath)) {
    					toPath = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.TO_PATH");
    					// The flag is set before the state becomes DOWNLOADED; the autoplay extra
    					// defaults to false when it is absent.
    					this.service.cache.setFlag(fromPath, true);
    					this.service.cache.setState(fromPath, CacheState.DOWNLOADED);
    					this.service.broadcastDownloaded(fromPath, toPath, intent.getBooleanExtra("com.mivorio.dev526925.app504111.extra.AUTOPLAY", false));
    				}
    			}
    		}
    	}
    	else {
    		if("com.mivorio.dev526925.app504111.FileDownloader.broadcast.CANCELLED".equals(action)) {
    			fromPath = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.FROM_URI");
    			if(fromPath != null) {
    				if(fromPath.length() > 0) {
    					if(this.service.cache.isPlayable(fromPath)) {
    						this.service.cache.setState(fromPath, CacheState.CANCELLED);
    					}
    				}
    			}
    		
    		} else if(!"com.mivorio.dev526925.app504111.FileDownloader.broadcast.ERROR".equals(action)) {
    		} else {
    			// Reached only for ERROR; any other unmatched action takes the empty branch above
    			// and does nothing.
    			fromPath = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.FROM_URI");
    			if(fromPath == null)
    				return;
    			
    			else if(fromPath.length() <= 0) 
    				return;
    			
    			if(!this.service.cache.isPlayable(fromPath))
    				return;
    			
    			// The state becomes ERROR before the message is looked at, so it changes even when
    			// the broadcast carries no message.
    			this.service.cache.setState(fromPath, CacheState.ERROR);
    			String errorMessage = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.ERROR_MESSAGE");
    			
    			// A null or empty message gives the generic error; any other text is passed on to
    			// broadcastFileError.
    			if(errorMessage == null) {
    				this.service.broadcastGenericError();
    			}
    			else if(errorMessage.length() == 0) {
    				this.service.broadcastGenericError();
    			}
    			else {
    				this.service.broadcastFileError(errorMessage);
    			}
    		}
    	}
    }

}
