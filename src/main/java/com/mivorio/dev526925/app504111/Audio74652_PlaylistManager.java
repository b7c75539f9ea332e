/*
 * Runs playlist work on the IntentService worker thread. Load intents read a playlist file through
 * PlaylistFileStore and judge its age, expand intents rebuild the current playlist with tracks
 * from string-array resources via PlaylistExpander, and save intents write the current playlist
 * back out. Each outcome is reported by broadcast, and every status change is persisted in private
 * SharedPreferences so the static query methods can read progress from other components. The
 * loaded or expanded playlist is held in a static field shared by all callers, and cancel intents
 * are caught in onStartCommand on the main thread, before queuing, to flag the running tasks.
 */
package com.mivorio.dev526925.app504111;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio74652_PlaylistManager extends IntentService {
    /**
     * Set on the main thread by a cancel intent and read on the worker thread, hence volatile.
     */
    private volatile boolean cancelled;

	/**
	 * In-memory copy of the last status written by setStatus; broadcastError and the not-loaded
	 * broadcast read it, and onDestroy checks it for SAVING.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	static final String PREFS_NAME = "com.mivorio.dev526925.app504111.Audio74652.PlaylistManager";

	static final String ACTION_LOAD = "com.mivorio.dev526925.app504111.Audio74652.PlaylistManager.action.LOAD";
	static final String ACTION_EXPAND = "com.mivorio.dev526925.app504111.Audio74652.PlaylistManager.action.EXPAND";
	static final String ACTION_SAVE = "com.mivorio.dev526925.app504111.Audio74652.PlaylistManager.action.SAVE";
	static final String ACTION_CANCEL = "com.mivorio.dev526925.app504111.Audio74652.PlaylistManager.action.CANCEL";

	static final String ACTION_PLAYLIST_LOADED = "com.mivorio.dev526925.app504111.Audio74652.PlaylistManager.broadcast.PLAYLIST_LOADED";
	static final String ACTION_PLAYLIST_NOT_LOADED = "com.mivorio.dev526925.app504111.Audio74652.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	static final String ACTION_PLAYLIST_EXPANDED = "com.mivorio.dev526925.app504111.Audio74652.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	static final String ACTION_PLAYLIST_SAVED = "com.mivorio.dev526925.app504111.Audio74652.PlaylistManager.broadcast.PLAYLIST_SAVED";
	static final String ACTION_ERROR = "com.mivorio.dev526925.app504111.Audio74652.PlaylistManager.broadcast.ERROR";

	static final String EXTRA_FILENAME = "com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME";
	static final String EXTRA_STATUS = "com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS";
	static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev526925.app504111.PlaylistManager.extra.PLAYLIST_ID";
	static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev526925.app504111.PlaylistManager.extra.MAX_AGE_MILLISECS";
	static final String EXTRA_FILES_RES_ID = "com.mivorio.dev526925.app504111.PlaylistManager.extra.FILES_RES_ID";
	static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev526925.app504111.PlaylistManager.extra.TITLES_RES_ID";
	static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev526925.app504111.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev526925.app504111.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev526925.app504111.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms, the default maximum age for a load.
	 */
	static final long MILLISECS_PER_DAY = 86400000L;

	/**
	 * Replaced on every load or save, and read from the main thread by onDestroy and
	 * onStartCommand to cancel work in progress.
	 */
	private volatile PlaylistFileStore fileStore;
	private volatile PlaylistExpander playlistExpander;
	/**
	 * Static, so one playlist is shared by every instance and every caller of the accessors; load
	 * and expand replace it before broadcasting.
	 */
	private static Playlist currentPlaylist;
	
	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}

	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}

	/**
	 * Reads the persisted status rather than an instance field, so it works from any component
	 * without a handle to the service; returns UNKNOWN when nothing has been stored yet.
	 */
	static PlaylistStatus getStatus(ContextWrapper context) {
		PlaylistStatus result = PlaylistStatus.UNKNOWN;
		SharedPreferences settings = 
			context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		if (settings != null) {
			if (settings.contains("STATUS")) {
				String name = settings.getString("STATUS", PlaylistStatus.UNKNOWN.name());
				// Enum.valueOf throws IllegalArgumentException if the stored name matches no
				// constant.
				result = PlaylistStatus.valueOf(name);
			}
		}
		return result;
	}
	
	/**
	 * Updates the field first and then persists the name under "STATUS"; commit writes
	 * synchronously, so a static status query made after this returns sees the new value.
	 */
	private void setStatus(PlaylistStatus status) {
		this.status = status;
		SharedPreferences settings = 
			getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();
			if (editor != null) {
				editor.putString("STATUS", status.name());
				editor.commit();
			}
		}
	}

	/**
	 * Returns a playlist only when the file loads without cancel or failure and is fresh;
	 * otherwise returns null with the reason left in the status.
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMillisecs) {
    	Playlist result = null;
    	fileStore = new PlaylistFileStore();
    	if (fileStore != null) {
        	try {
    			long systemMillisecs = System.currentTimeMillis();
            	fileStore.load(this, filename);
            	// On cancel or a reported failure no status is set here, so it stays at LOADING
            	// for the caller to handle.
            	if (!fileStore.isCancelled() && !fileStore.hasFailed()) {
            		// With maxAgeMillisecs at one day (86,400,000) and a file stamped two days
            		// before now, age is 172,800,000, which exceeds the limit and marks STALE; a
            		// maxAgeMillisecs of 0 or less skips the age check entirely.
            		long age = systemMillisecs - fileStore.timestamp;
            		// Files older than the maximum age (or dated in the future) are stale
            		if (maxAgeMillisecs > 0 && (age < 0 || age > maxAgeMillisecs)) {
            			setStatus(PlaylistStatus.STALE);
            		}
            		else {
                    	result = fileStore.createPlaylist(this);
                    	setStatus(PlaylistStatus.FRESH);
            		}
            	}
			} catch (FileNotFoundException e) {
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
    	}
    	return result;
	}
	
	/**
	 * Writes the playlist to the named file and broadcasts PLAYLIST_SAVED, or sets ERROR_SAVING
	 * and broadcasts ACTION_ERROR when an argument is missing or the write throws.
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		if (playlist == null || filename == null || "".equals(filename)) {
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
			return;
		}
    	// onDestroy leaves the file store alone while the status is SAVING, so this is set before
    	// the store is created.
    	setStatus(PlaylistStatus.SAVING);
    	fileStore = new PlaylistFileStore(playlist);
    	if (fileStore != null) {
	    	try {
	    		fileStore.save(this, filename);
                // SAVED is set before the broadcast so a receiver that queries the status sees it.
                setStatus(PlaylistStatus.SAVED);
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction(ACTION_PLAYLIST_SAVED);
                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                sendBroadcast(broadcastIntent);
			} catch (IOException e) {
				e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_SAVING);
                broadcastError(filename, null);
			}
    	}
	}

	/**
	 * The status extra comes from the status field, so callers set the failure status first;
	 * filename and playlist ID are added only when non-null.
	 */
	private void broadcastError(String filename, String playlistId) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(ACTION_ERROR);
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra(EXTRA_STATUS, status.name());
        if (filename != null) {
            broadcastIntent.putExtra(EXTRA_FILENAME, filename);
        }
        if (playlistId != null) {
            broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        sendBroadcast(broadcastIntent);
	}

    static boolean isExpanding(ContextWrapper context) {
        return getStatus(context) == PlaylistStatus.EXPANDING;
    }

    /**
     * Both checks reread preferences on each call, so they reflect the latest committed status.
     */
    static boolean isLoadingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return status == PlaylistStatus.LOADING ||
            status == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return status == PlaylistStatus.SAVING ||
            status == PlaylistStatus.EXPANDING;
    }

	public Audio74652_PlaylistManager() {
		super("Audio74652_PlaylistManager");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Cancels a pending or running file task unless a save is in progress, so a write is not cut
	 * short, and cancels any active expander before the service goes away.
	 */
	@Override
	public void onDestroy() {
        if (status != PlaylistStatus.SAVING) {
            if (fileStore != null && 
                (fileStore.isPending() || fileStore.isRunning())) {
                fileStore.state = TaskState.CANCELLED;
            }
        }
        if (playlistExpander != null &&
            (playlistExpander.isPending() || playlistExpander.isRunning())) {
            playlistExpander.cancel();
        }
        super.onDestroy();
	}

	/**
	 * Runs on the single worker thread, one intent at a time in arrival order, so load, expand and
	 * save never overlap within this service.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
    	if (intent != null) {
    		final String action = intent.getAction();
    		if (ACTION_LOAD.equals(action)) {
                // LOADING is persisted before validation so isLoadingOrExpanding reports the
                // request even before the filename is checked.
                setStatus(PlaylistStatus.LOADING);
    			String filename = intent.getStringExtra(EXTRA_FILENAME);
                // Without the extra, files older than one day count as stale.
                long maxAgeMillisecs = 
                    intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 
                        MILLISECS_PER_DAY);
                if (filename == null || "".equals(filename)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                    return;
                }
    			Playlist playlist = 
                    loadPlaylist(filename, maxAgeMillisecs);
    			// Cancellation is checked after loading because a cancel intent can arrive on the
    			// main thread while the load runs; any of the three flags wins over a loaded
    			// result.
    			if (cancelled || 
                    (fileStore != null && fileStore.isCancelled()) ||
                    (playlistExpander != null && playlistExpander.isCancelled())) {
                    setStatus(PlaylistStatus.CANCELLED_LOADING);
                    broadcastError(filename, null);
    			}
    			else if (playlist != null) {
                    if (playlist != null) {
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction(ACTION_PLAYLIST_LOADED);
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The playlist is stored before broadcasting so receivers can fetch it
                        // through getCurrentPlaylist.
                        setCurrentPlaylist(playlist);
                        broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                        sendBroadcast(broadcastIntent);
                    }
                }
    			else {
                    // The status extra tells receivers why: STALE, NOT_FOUND, ERROR_LOADING, or
                    // still LOADING when the store failed without throwing.
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction(ACTION_PLAYLIST_NOT_LOADED);
                    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    broadcastIntent.putExtra(EXTRA_STATUS, status.name());
                    broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                    sendBroadcast(broadcastIntent);
    			}
    		}
    		else if (ACTION_EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                Playlist playlist = getCurrentPlaylist();

                String playlistId = "";
                Playlist newPlaylist = null;

                // Expansion builds on the current playlist, so a load or earlier expand must have
                // set it first.
                if (playlist == null) {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                    return;
                }
                playlistId = playlist.getId();
	
				// Callers must pass all four array resource IDs; a missing one defaults to 0,
				// which Resources rejects with an exception when the array is fetched.
				int filesResId = 
                    intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
				int titlesResId = 
                    intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
				int descriptionsResId = 
                    intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
				int trackTypesResId = 
                    intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
				String filename = 
                    intent.getStringExtra(EXTRA_FILENAME);
				// Saving happens only if the flag is set and the filename is not empty; a null
				// filename passes this test when the flag is set, and savePlaylist then reports
				// ERROR_SAVING.
				boolean saveAfterExpanding = 
                    !"".equals(filename) &&
                        intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, 
                            false);

                // A cancel that arrived before this point skips building entirely.
                if (cancelled) {
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, playlist.getId());
                }
                else if (playlist != null) {
					Resources resources = getResources();
					if (resources != null) {
                        playlistExpander = 
                            new PlaylistExpander(playlist.getId(), playlist.getTitle());
                        if (playlistExpander != null) {
                            String[] files = 
                                resources.getStringArray(filesResId);
                            String[] titles = null;
                            String[] descriptions = null;
                            String[] trackTypes = null;
                            titles = 
                                resources.getStringArray(titlesResId);
                            descriptions = 
                                resources.getStringArray(descriptionsResId);
                            trackTypes = 
                                resources.getStringArray(trackTypesResId);
                            // The expander copies the original's description, repeat mode, current
                            // index and play order, then adds tracks from the four arrays before
                            // build produces the new playlist.
                            newPlaylist = 
                                playlistExpander.
                                setDescription(playlist.getDescription()).
                                setRepeatMode(playlist.getRepeatMode()).
                                setCurrentIndex(playlist.getCurrentIndex()).
                                setPlayOrder(playlist.getPlayOrder()).
                                addTracks(files, titles, descriptions, trackTypes).
                                build();
							}
						}
					}

                // An expander cancelled during build takes priority; the earlier cancel path
                // already broadcast, so the next branch only suppresses a second report.
                if (playlistExpander != null && playlistExpander.isCancelled()) {
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, playlistId);
                }
                else if (cancelled) {
                    // Already reported as cancelled
                }
                else if (newPlaylist != null) {
                    // EXPANDED is set and broadcast before any save, so receivers see
                    // PLAYLIST_EXPANDED ahead of PLAYLIST_SAVED or an error from the save.
                    setStatus(PlaylistStatus.EXPANDED);
                    if (newPlaylist != null) {
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction(ACTION_PLAYLIST_EXPANDED);
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        setCurrentPlaylist(newPlaylist);
                        broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, newPlaylist.getId());
                        sendBroadcast(broadcastIntent);
                    }

					if (saveAfterExpanding) {
                        savePlaylist(newPlaylist, filename);
					}
    			}
    			else {
                    // Reached when the build yielded no playlist.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, playlistId);
    			}
    		}
    		else if (ACTION_SAVE.equals(action)) {
                setStatus(PlaylistStatus.SAVING);
                savePlaylist(getCurrentPlaylist(), intent.getStringExtra(EXTRA_FILENAME));
    		}
    		else if (ACTION_CANCEL.equals(action)) {
			}
		}
	}

	/**
	 * Runs on the main thread before the intent is queued, so a cancel reaches the running task at
	 * once instead of waiting behind it in the worker queue.
	 */
	@Override
	public int onStartCommand (Intent intent, int flags, int startId) {
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_CANCEL.equals(action)) {
                // Read by onHandleIntent after loading and around expanding; nothing here clears
                // it during this instance.
                cancelled = true;
				if (fileStore != null) {
					// Sets the store's state directly; loadPlaylist checks isCancelled after load
					// returns.
					fileStore.state = TaskState.CANCELLED;
				}
				if (playlistExpander != null) {
					playlistExpander.cancel();
				}
				// Requests the service stop; onDestroy then cancels any task still pending or
				// running.
				stopSelf();
			}
		}
		// The cancel intent is still passed on and queued, where onHandleIntent gives it no
		// further work.
		return super.onStartCommand(intent, flags, startId);
	}
}
