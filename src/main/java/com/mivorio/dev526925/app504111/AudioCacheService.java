package com.mivorio.dev526925.app504111;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

/*******************************************
 * Service holding the audio cache map:
 * - Loads and saves the cache through helper services
 * - Starts, cancels and deletes file downloads
 * - Broadcasts the cache events
 *
 ********************************************/
public class AudioCacheService extends Service
                               implements AudioCacheApi {

	/**
	 * Null after onDestroy. Every forwarded AudioCacheApi method then returns a default (empty
	 * string, false, NONE or an empty item) or does nothing.
	 */
	AudioCacheApi cache;
	CacheStateListener stateListener;

	boolean saving;
	String  savingFile;

	boolean loading;
	String  loadingFile;
	/**
	 * File waiting to be loaded once the current one is saved; empty when nothing is queued.
	 */
	String  pendingLoad;

	/**
	 * Empty means no cache file is known yet, which makes load() read the new file at once instead
	 * of saving first. saveCache ignores an empty name.
	 */
	String  cacheFile;

	private final Handler handler;

	public AudioCacheService() {
		super();

		// Initialize the cache
		cacheFile = "";
		pendingLoad = "";

		cache = new AudioCacheMap();

		// The no-argument Handler binds to the looper of the thread that creates the service.
		handler = new Handler();

	}

	/*******************************************
	 * Save the cache to disk
	 *
	 ********************************************/
	private void saveCache(String filename) {

		// Check parameters
		if (filename != null && filename.length() > 0) {

			// Check if cache exists
			if (cache != null) {

				// Save only if not already saving to the same file
				if (!filename.equals(savingFile)) {

					// Start the cache saving service
					Intent intent = new Intent(this, AudioCacheSaver.class);

					// Tell it to save the cache
					intent.putExtra("com.mivorio.dev526925.app504111.extra.AUDIO_CACHE", (AudioCacheMap) cache);

					// To which file?
					intent.putExtra("com.mivorio.dev526925.app504111.extra.FILENAME", filename);

					// Start it up
					saving = true;
					// Set before the start, so a repeat save to the same file is skipped while
					// this one runs. onCreate and onDestroy reset it.
					savingFile = filename;
					startService(intent);

				}

			}

		}

	}

	/*******************************************
	 * AudioCacheApi implementation,
	 * forwarded to the cache
	 *
	 ********************************************/

	@Override
	public final String getCacheDirectory() {
		String result = "";
		if (cache != null)
			result = cache.getCacheDirectory();
		return result;
	}

	@Override
	public final void addStateListener(CacheStateListener listener) {
		// Keeps a single listener, replacing any previous one. It is not passed on to the cache,
		// which gets an AudioCacheStateForwarder in onCreate instead.
		this.stateListener = listener;
	}

	@Override
	public final CacheItem getCacheItem(String key) {
		CacheItem result;
		if (cache != null)
			result = cache.getCacheItem(key);
		else
			result = CacheItem.empty();
		return result;
	}

	@Override
	public final void setPriority(String key, int priority) {
		if (cache != null) {
			cache.setPriority(key, priority);
		}
	}

	@Override
	public final void setItemState(String key, int progress, CacheState state) {
		if (cache != null) {
			cache.setItemState(key, progress, state);
		}
	}

	@Override
	public final CacheState getState(String key) {
		CacheState result = CacheState.NONE;
		if (cache != null)
			result = cache.getState(key);
		return result;
	}

	@Override
	public final void setState(String key, CacheState state) {
		if (cache != null) {
			cache.setState(key, state);
		}
	}

	@Override
	public final String getPath(String key) {
		String result = "";
		if (cache != null)
			result = cache.getPath(key);
		return result;
	}

	@Override
	public final String getTitle(String key) {
		String result = "";
		if (cache != null)
			result = cache.getTitle(key);
		return result;
	}

	@Override
	public final String getSource(String key) {
		String result = "";
		if (cache != null)
			result = cache.getSource(key);
		return result;
	}

	@Override
	public final void putValue(String key, String value) {
		if (cache != null) {
			cache.putValue(key, value);
		}
	}

	@Override
	public final boolean isPlayable(String key) {
		boolean result = false;
		if (cache != null)
			result = cache.isPlayable(key);
		return result;
	}

	@Override
	public final boolean isCached(String key) {
		boolean result = false;
		if (cache != null)
			result = cache.isCached(key);
		return result;
	}

	@Override
	public final void setFlag(String key, boolean value) {
		if (cache != null) {
			cache.setFlag(key, value);
		}
	}

	/*******************************************
	 * Load the cache from disk, queue the load
	 * after saving the current cache file
	 *
	 ********************************************/
	public final void load(String filename) {

		// Check parameters
		if (filename != null && filename.length() > 0) {

			// Load directly if no cache file yet
			boolean needingLoad = false;
			// Three cases. With no current file, the new file is loaded at once. With a different
			// file, it is remembered in pendingLoad and the current map is saved first, so its
			// entries are written out before another file replaces them. With the same file,
			// nothing is loaded and any queued load is dropped.
			if (cacheFile == null || cacheFile.length() == 0) {
				needingLoad = true;
			} else if (!filename.equals(cacheFile)) {
				// Queue the new file
				pendingLoad = filename;
				// Save the current one first
				saveCache(cacheFile);
			} else {
				// Same file; already loaded
				pendingLoad = "";
			}

			// Check if a load is needed and run it
			if (needingLoad)
				loadCache(filename);

		}

	}

	/*******************************************
	 * Start loading the given file into the cache object
	 *
	 ********************************************/
	final void loadCache(String filename) {

		// Check parameters
		if (filename != null && filename.length() > 0) {

			// Check if cache exists
			if (cache != null) {

				// Load only if not already loading the same file
				if (!filename.equals(loadingFile)) {

					// Start the cache loading service
					Intent intent = new Intent(this, AudioCacheLoader.class);

					// To which file?
					intent.putExtra("com.mivorio.dev526925.app504111.extra.FILENAME", filename);

					// Start it up
					loading = true;
					// Same guard as savingFile. Starting the queued file also clears pendingLoad.
					loadingFile = filename;
					startService(intent);

					// Maintain an up to date queue
					if (filename.equals(pendingLoad))
						pendingLoad = "";

				}

			}

		}

	}

	/*******************************************
	 * Starts an asynch file download
	 * The downloaded file will be stored in cache
	 *
	 ********************************************/
	public final boolean download(String uri, boolean overwrite, boolean autostart) {

		boolean result = false;

		if (cache != null)
			if (uri != null && uri.length() > 0) {

				// Before starting up a new request,
				// check if it's already there
				if (!overwrite && cache.isCached(uri)) {

					// This is where it would end up
					String target = cache.getPath(uri);

					// Check if the path exists
					File file = new File(target);

					// Only a cached entry whose file is still on disk skips the download. An entry
					// whose file is gone falls through and is downloaded again, as does any
					// request with overwrite set.
					if (file.exists()) {

						// Pre-existing file found
						result = true;

						// Get to ready state
						cache.setState(uri, CacheState.READY);

						// Broadcast and autoplay...
						Intent localIntent = new Intent();
						// Sent in place of a download, with the cached path and the autoplay wish,
						// so listeners can treat the item as just downloaded.
						localIntent.setAction("com.mivorio.dev526925.app504111.AudioCache.broadcast.ALREADY_IN_CACHE");
						localIntent.addCategory(Intent.CATEGORY_DEFAULT);
						localIntent.putExtra("com.mivorio.dev526925.app504111.extra.FROM_URI", uri);
						localIntent.putExtra("com.mivorio.dev526925.app504111.extra.TO_PATH",  target);
						localIntent.putExtra("com.mivorio.dev526925.app504111.extra.AUTOPLAY", autostart);
						sendBroadcast(localIntent);

					} // If the file exists

				} // If not told to overwrite

				// Also reached when an entry is cached but its file is missing. If storage is
				// unavailable, the state stays as it was and false is returned.
				if (!result) {

					if (PreferenceFlags.isStorageAvailable())
					{

						// Signal download initiated
						cache.setState(uri, CacheState.QUEUED);

						// Make sure the cache directory exists
						File dir = new File(cache.getCacheDirectory());
						// The return value is ignored, since mkdirs also returns false when the
						// directory already exists.
						dir.mkdirs();

						// Store the source value for the item
						String src = cache.getSource(uri);
						cache.putValue(uri, src);

						// Schedule a downloader
						Intent intent = new Intent(this, FileDownloader.class);

						// Tell it what to download
						intent.putExtra("com.mivorio.dev526925.app504111.extra.FROM_URI", uri);

						// Where to store it
						String path = cache.getPath(uri);
						intent.putExtra("com.mivorio.dev526925.app504111.extra.TO_PATH", path);

						// Content header
						intent.putExtra("com.mivorio.dev526925.app504111.extra.ACCEPT_HEADER", "audio/*");

						// Autoplay true/false?
						intent.putExtra("com.mivorio.dev526925.app504111.extra.AUTOPLAY", autostart);

						// Overwriting?
						intent.putExtra("com.mivorio.dev526925.app504111.extra.OVERWRITE", false);

						// Content not acceptable
						ArrayList<String> refused = new ArrayList<String>();
						refused.add("text/html");
						intent.putStringArrayListExtra("com.mivorio.dev526925.app504111.extra.UNACCEPTABLE_MIME_TYPES", refused);

						// Begin the downloading
						startService(intent);

						// True only means a downloader was started. Completion, cancellation and
						// errors come back later as FileDownloader broadcasts.
						result = true;

					} // If you can download

				} // If not yet available

			} // If uri not null / empty
		return result;

	}

	/*******************************************
	 * Cancel an in-progress download
	 *
	 *******************************************/
	public final void cancelDownload(String key) {

		// Safety first
		if (cache != null)
			if (key != null && key.length() > 0) {

				// A QUEUED item is left alone. Only a DOWNLOADING item gets a CANCEL action, sent
				// explicitly to FileDownloader with the key as FROM_URI. Any other state does
				// nothing.
				CacheState state = cache.getState(key);

				// Is it being downloaded?
				if (state == CacheState.QUEUED) {

					// Not much we can do; will start soon

				} else if (state == CacheState.DOWNLOADING) {

					// Init an intent
    				Intent intent = new Intent("com.mivorio.dev526925.app504111.FileDownloader.action.CANCEL", null, getApplicationContext(), FileDownloader.class);

    				// And add the key as an extra
    				intent.putExtra("com.mivorio.dev526925.app504111.extra.FROM_URI", key);

    				// Start the cancel operation
    				startService(intent);

				}

			}

	}

	/*********************************************
	 * Delete a cached file from the disk,
	 * or reset its state if the file is gone
 	 *
	 ********************************************/
	public final boolean deleteCached(String uri) {

		boolean result = false;

		// Is there even a cache?
		if (cache != null && uri != null && uri.length() > 0) {

			// False is returned only without a cache, a usable key or storage, or for an item that
			// is not cached. Once the item is cached, true is returned even if its path is empty,
			// and the outcome of the actual delete comes later from the task.
			if (PreferenceFlags.isStorageAvailable()) {

				// Only cached items can be deleted
				if (cache.isCached(uri)) {

					// Attempting to delete
					result = true;

					// File name to delete
					String filename = cache.getPath(uri);
					if (filename != null && filename.length() > 0) {

						// Check if the path exists
						File file = new File(filename);
						// A missing file is treated as already deleted: the flag is cleared and
						// the state set to READY at once, with no broadcast.
						if (file.exists()) {

							CacheTask task = new CacheTask(new DeleteFileCallback(this, uri, filename));
							task.execute(filename);

						} else {

							// Clear the flag, just in case
							cache.setFlag(uri, false);

							// ...and the state, just in case
							cache.setState(uri, CacheState.READY);

						} // if it existed in the first place

					} // If the item has a valid filename

				} // If the file is cached

			} // If storage can be used
		}

		return result;

	}

	/*******************************************
	 * Return this as binder
	 *
	 ********************************************/
	@Override
	public IBinder onBind(Intent intent) {
		// A fresh binder is created for each bind, wrapping this service.
		return new ServiceBinder(this);
	}

	final void broadcastSaved(String filename) {

		// Broadcast the cache has been saved
		Intent localIntent = new Intent();
		localIntent.setAction("com.mivorio.dev526925.app504111.AudioCache.broadcast.SAVED");
		localIntent.addCategory(Intent.CATEGORY_DEFAULT);
		localIntent.putExtra("com.mivorio.dev526925.app504111.extra.FILENAME", filename);
		sendBroadcast(localIntent);

	}

	final void broadcastDownloading(String fromPath, String toPath) {

		// Broadcast the download is in progress
		Intent localIntent = new Intent();
		localIntent.setAction("com.mivorio.dev526925.app504111.AudioCache.broadcast.DOWNLOADING");
		localIntent.addCategory(Intent.CATEGORY_DEFAULT);
		localIntent.putExtra("com.mivorio.dev526925.app504111.extra.FROM_URI", fromPath);
		localIntent.putExtra("com.mivorio.dev526925.app504111.extra.TO_PATH",  toPath);
		sendBroadcast(localIntent);

	}

	final void broadcastDownloaded(String fromPath, String toPath, boolean autoplay) {

		// Broadcast the download has finished
		Intent localIntent = new Intent();
		localIntent.setAction("com.mivorio.dev526925.app504111.AudioCache.broadcast.DOWNLOADED");
		localIntent.addCategory(Intent.CATEGORY_DEFAULT);
		localIntent.putExtra("com.mivorio.dev526925.app504111.extra.FROM_URI", fromPath);
		localIntent.putExtra("com.mivorio.dev526925.app504111.extra.TO_PATH",  toPath);
		localIntent.putExtra("com.mivorio.dev526925.app504111.extra.AUTOPLAY", autoplay);
		sendBroadcast(localIntent);

	}

	final void broadcastFileError(String message) {

		// Broadcast the error happened
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev526925.app504111.AudioCache.broadcast.ERROR");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev526925.app504111.extra.FILE", message);
		sendBroadcast(intent);

	}

	final void broadcastGenericError() {

		// Broadcast the error happened
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev526925.app504111.AudioCache.broadcast.ERROR");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// FILE is an empty string rather than absent, marking an error tied to no file.
		intent.putExtra("com.mivorio.dev526925.app504111.extra.FILE",  "");
		sendBroadcast(intent);

	}

	final void broadcastLoaded(String filename) {

		// Broadcast the cache has been loaded
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev526925.app504111.AudioCache.broadcast.LOADED");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev526925.app504111.extra.FILENAME", filename);
		sendBroadcast(intent);

	}

	final void onDeleteFailed(String uri, String error) {

		// Broadcast the error happened
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev526925.app504111.AudioCache.broadcast.ERROR");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Shares the ERROR action with broadcastFileError but also carries ERROR_MESSAGE, with
		// FILE holding the URI.
		intent.putExtra("com.mivorio.dev526925.app504111.extra.ERROR_MESSAGE", error);
		intent.putExtra("com.mivorio.dev526925.app504111.extra.FILE", uri);
		sendBroadcast(intent);

	}

	final void broadcastCancelled(String filename) {

		// Broadcast the operation was cancelled
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev526925.app504111.AudioCache.broadcast.CANCELLED");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev526925.app504111.extra.FILENAME", filename);
		sendBroadcast(intent);

	}

	final void onFileDeleted(String fromPath, String toPath) {

		// Broadcast the file has been deleted
		Intent localIntent = new Intent();
		localIntent.setAction("com.mivorio.dev526925.app504111.AudioCache.broadcast.DELETED");
		localIntent.addCategory(Intent.CATEGORY_DEFAULT);
		localIntent.putExtra("com.mivorio.dev526925.app504111.extra.FROM_URI", fromPath);
		localIntent.putExtra("com.mivorio.dev526925.app504111.extra.TO_PATH",  toPath);
		sendBroadcast(localIntent);

	}

	final void updateCacheState(String key, CacheState state) {

		// Broadcast the state change
		Intent localIntent = new Intent();
		localIntent.setAction("com.mivorio.dev526925.app504111.AudioCache.broadcast.STATUS_CHANGE");
		localIntent.addCategory(Intent.CATEGORY_DEFAULT);
		// The state is sent by enum name, so state must not be null.
		localIntent.putExtra("com.mivorio.dev526925.app504111.extra.STATUS", state.name());
		localIntent.putExtra("com.mivorio.dev526925.app504111.extra.FILE",   key);
		sendBroadcast(localIntent);

	}

	/*******************************************
	 * Handle the actions sent to the service
	 *
	 ********************************************/
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Every start intent must carry an action; one without an action is not handled here.
		String action = intent.getAction();

		if (action.equals("com.mivorio.dev526925.app504111.AudioCache.action.START")) {

			// Called when this service has been started up

		} else if (action.equals("com.mivorio.dev526925.app504111.AudioCache.action.SAVE_CACHE")) {

				String filename = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.FILENAME");
				// A missing or empty FILENAME falls back to the fixed default file name, for both
				// save and load.
				if (filename == null || filename.length() == 0)
					filename = "com.mivorio.dev526925.app504111_cache.dat";

				// Fire away...
				saveCache(filename);

		} else if (action.equals("com.mivorio.dev526925.app504111.AudioCache.action.LOAD_CACHE")) {

			// This goes straight to loadCache, not load(), so the current map is not saved before
			// the new file is read.
			String filename = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.FILENAME");
			if (filename == null || filename.length() == 0)
				filename = "com.mivorio.dev526925.app504111_cache.dat";

			// Fire away...
			loadCache(filename);

		} else if (action.equals("com.mivorio.dev526925.app504111.AudioCache.action.SET_ITEM")) {

			// Nothing to do

		} else if (action.equals("com.mivorio.dev526925.app504111.AudioCache.action.DOWNLOAD")) {

			// Start the download
			String uri = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.FROM_URI");
			boolean overwrite = intent.getBooleanExtra("com.mivorio.dev526925.app504111.extra.OVERWRITE", false);
			boolean autoplay = intent.getBooleanExtra("com.mivorio.dev526925.app504111.extra.AUTOPLAY", false);
			download(uri, overwrite, autoplay);

		} else if (action.equals("com.mivorio.dev526925.app504111.AudioCache.action.DELETE")) {

			// Get the item URI
			String uri = intent.getStringExtra("com.mivorio.dev526925.app504111.extra.FROM_URI");
			deleteCached(uri);

		}

		// Not sticky: after the process is killed, the system does not restart the service with a
		// null intent.
		return START_NOT_STICKY;

	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true makes the system call onRebind for later clients instead of onBind again.
		return true;
	}

	private FileDownloaderReceiver downloaderReceiver;
	private AudioCacheSaverReceiver saverReceiver;
	private AudioCacheLoaderReceiver loaderReceiver;

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// The flag can only be passed from API 33. RECEIVER_NOT_EXPORTED keeps other apps from
		// delivering these actions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(receiver, filter);
	}

	@Override
	public void onCreate() {

		// Initialize the cache if not already running
		if (cache == null || cache == AudioCacheMap.EMPTY) {

			// A cache created in the constructor is kept; only a missing one or the shared EMPTY
			// instance is replaced.
			cache = new AudioCacheMap();

		} // If no cache yet

		// Attached on every onCreate so cache state changes reach this service; onDestroy detaches
		// it again.
		cache.addStateListener(new AudioCacheStateForwarder(this));

		// Register the local receiver
		if (downloaderReceiver == null) {

			IntentFilter filter;

			// The actions "grabbed" by this receiver
			filter = new IntentFilter("com.mivorio.dev526925.app504111.FileDownloader.broadcast.DOWNLOADED");
			filter.addAction("com.mivorio.dev526925.app504111.FileDownloader.broadcast.DOWNLOADING");
			filter.addAction("com.mivorio.dev526925.app504111.FileDownloader.broadcast.CANCELLED");
			filter.addAction("com.mivorio.dev526925.app504111.FileDownloader.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);

			downloaderReceiver = new FileDownloaderReceiver(this);

			// Register the receiver
			if (downloaderReceiver != null) {
				registerAppReceiver(downloaderReceiver, filter);
			}

		}

		// Register the local receiver
		if (saverReceiver == null) {

			IntentFilter filter;

			// The actions "grabbed" by this receiver
			filter = new IntentFilter("com.mivorio.dev526925.app504111.AudioCacheSaver.broadcast.SAVED");
			filter.addAction("com.mivorio.dev526925.app504111.AudioCacheSaver.broadcast.CANCELLED");
			filter.addAction("com.mivorio.dev526925.app504111.AudioCacheSaver.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);

			saverReceiver = new AudioCacheSaverReceiver(this);

			// Register the receiver
			if (saverReceiver != null) {
				registerAppReceiver(saverReceiver, filter);

				// Reset saving state
				saving = false;
				savingFile = "";

			} // If created OK

		} // If the broadcast receiver does not exist

		// Register the local receiver
		if (loaderReceiver == null) {

			IntentFilter filter;

			// The actions "grabbed" by this receiver
			filter = new IntentFilter("com.mivorio.dev526925.app504111.AudioCacheLoader.broadcast.LOADED");
			filter.addAction("com.mivorio.dev526925.app504111.AudioCacheLoader.broadcast.CANCELLED");
			filter.addAction("com.mivorio.dev526925.app504111.AudioCacheLoader.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);

			loaderReceiver = new AudioCacheLoaderReceiver(this);

			// Register the receiver
			if (loaderReceiver != null) {
				registerAppReceiver(loaderReceiver, filter);

				// Reset loading state
				loading = false;
				loadingFile = "";

			} // If created OK

		} // If the broadcast receiver does not exist

	}


	@Override
	public void onDestroy() {

		// Unregister listener
		if (downloaderReceiver != null) {
			// All receivers are unregistered before the closing save, so the saver's SAVED,
			// CANCELLED or ERROR broadcast for it no longer reaches this service.
			unregisterReceiver(downloaderReceiver);
			downloaderReceiver = null;
		}

		// Unregister listener
		if (saverReceiver != null) {
			unregisterReceiver(saverReceiver);
			saverReceiver = null;

			// Reset saving state
			saving = false;
			// Cleared before the closing saveCache(cacheFile), which would otherwise be skipped if
			// a save to that same file had been started earlier. The cache must still be non-null
			// at that point, because it is packed into the save intent before the reference is
			// dropped.
			savingFile = "";
		}

		// Unregister listener
		if (loaderReceiver != null) {
			unregisterReceiver(loaderReceiver);
			loaderReceiver = null;

			// Reset loading state
			loading = false;
			loadingFile = "";
		}

		// Save to disk
		saveCache(cacheFile);

		// Reset cache listener
		if (cache != null)
			cache.addStateListener(null);

		// Drop the reference
		cache = null;

	}

}
