/*
 * Runs playlist work on the service's worker thread: loading a stored playlist with a freshness
 * check, saving the current playlist, and expanding it with tracks taken from string-array
 * resources. Each outcome is announced by a broadcast carrying the filename, playlist id or status
 * name. The static currentPlaylist holds the last loaded or expanded playlist, and SAVE and EXPAND
 * read it, so it must be set by a LOAD, an EXPAND or setCurrentPlaylist first. Status is kept in a
 * field and also written to SharedPreferences so other components can query it through the static
 * helpers. CANCEL is acted on in onStartCommand on the main thread, where it flags the store and
 * expander that the worker is using.
 */
package com.mivorio.dev526925.app504111;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio74663_PlaylistManager extends IntentService {

	/**
	 * Replaced on each load and save; volatile because onStartCommand and onDestroy read it on the
	 * main thread while the worker thread uses it.
	 */
	private volatile PlaylistFileStore fileStore;
	private volatile PlaylistExpander expander;
	/**
	 * Set only by a CANCEL command; nothing in this class clears it, so later LOAD or EXPAND
	 * intents handled by the same instance also see it.
	 */
	private volatile boolean cancelled;
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	/**
	 * Static, so it can be read and set through getCurrentPlaylist and setCurrentPlaylist without
	 * a service instance.
	 */
	private static Playlist currentPlaylist;

	public Audio74663_PlaylistManager() {
		// The name is passed to IntentService, which uses it for its worker thread.
		super("Audio74663_PlaylistManager");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if ("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.action.LOAD".equals(action)) {
				updateStatus(PlaylistStatus.LOADING);
                String filename = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME");
				// When the extra is absent the default is 86,400,000 ms, which is 24 hours.
				long maxAgeMillisecs = intent.getLongExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
				if (filename == null || "".equals(filename)) {
					updateStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				} else {
                    Playlist playlist = loadPlaylist(filename, maxAgeMillisecs);
                    // Cancellation can arrive on the main thread while loadPlaylist runs, so the
                    // service flag and both task objects are checked only after it returns.
                    if (!cancelled && ((fileStore == null || !fileStore.isCancelled()) && (expander == null || !expander.isCancelled()))) {
                        // A null result covers stale, not-found and failed loads; the status that
                        // loadPlaylist left is sent so receivers can tell which case it was.
                        if (playlist != null) {
                            //broadcast intent to indicate successful load
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.PLAYLIST_LOADED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Stored before the broadcast is sent, so receivers calling
                            // getCurrentPlaylist get the new playlist.
                            currentPlaylist = playlist;
                            broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME", filename);
                            sendBroadcast(broadcastIntent);
                        } else {
                            //broadcast intent to indicate failure to load
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS", status.name());
                            broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME", filename);
                            sendBroadcast(broadcastIntent);
                        }
					} else {
						//cancelled during loading
						updateStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					}
				}
			} else if ("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.action.SAVE".equals(action)) {
				updateStatus(PlaylistStatus.SAVING);
				String filename = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME");
				// Takes whatever playlist is current; if none is set, savePlaylist reports
				// ERROR_SAVING.
				savePlaylist(currentPlaylist, filename);
			} else if ("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.action.CANCEL".equals(action)) {
				//cancelling is handled in onStartCommand
			} else if ("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.action.EXPAND".equals(action)) {
				updateStatus(PlaylistStatus.EXPANDING);
				Playlist playlist = currentPlaylist;
				// Captured before expansion so the error broadcasts below still carry the original
				// id.
				String playlistId = playlist != null ? playlist.getId() : null;
				if (playlist == null) {
					updateStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				} else {
					// Each resource id defaults to 0 when the extra is missing, so callers should
					// supply all four array ids.
					int filesResId = intent.getIntExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILES_RES_ID", 0);
					int titlesResId = intent.getIntExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.TITLES_RES_ID", 0);
					int descriptionsResId = intent.getIntExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
					int trackTypesResId = intent.getIntExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
					String filename = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME");
					// An empty filename turns saving off; a null filename still reaches
					// savePlaylist, which then reports ERROR_SAVING.
					boolean saveAfterExpanding = "".equals(filename) ? false :
						intent.getBooleanExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
					Playlist expandedPlaylist = null;
					// This check covers a cancel that arrived before expansion started; the error
					// is broadcast here, so the later branch stays silent.
					if (cancelled) {
						updateStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlist.getId());
					} else {
						if (playlist != null) {
							Resources resources = getResources();
							if (resources != null) {
								// Kept in the field so a CANCEL or onDestroy on the main thread
								// can reach the running expander.
								expander = new PlaylistExpander(playlist.getId(), playlist.getTitle());
								if (expander != null) {
									String[] files = resources.getStringArray(filesResId);
									String[] titles = resources.getStringArray(titlesResId);
									String[] descriptions = resources.getStringArray(descriptionsResId);
									String[] trackTypes = resources.getStringArray(trackTypesResId);
									// The original tracks, image, description and attributes are
									// carried over first, then the four resource arrays are added
									// as new tracks; the result of build decides between error and
									// success below.
									expandedPlaylist = expander.setTracks(playlist.getTracks()).setImage(playlist.getImage())
											.setDescription(playlist.getDescription()).setAttributes(playlist.getAttributes())
											.addTracks(files, titles, descriptions, trackTypes)
											.build();
								}
							}
						}
					}
					// Checked first so a cancel during addTracks or build reports
					// CANCELLED_EXPANDING even if build returned a playlist.
					if (expander != null && expander.isCancelled()) {
						updateStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					} else if (cancelled) {
						// Already reported as cancelled
					} else if (expandedPlaylist == null) {
						updateStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistId);
					} else {
						updateStatus(PlaylistStatus.EXPANDED);
						if (expandedPlaylist != null) {
                            //successfully expanded
                            //broadcast intent to indicate success and link to playlist
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The current playlist is replaced only when expansion succeeds.
                            currentPlaylist = expandedPlaylist;
                            broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.getId());
                            sendBroadcast(broadcastIntent);
                        }
						// Runs after the EXPANDED broadcast, so the status then moves on to SAVING
						// and then SAVED or ERROR_SAVING.
						if (saveAfterExpanding) {
							savePlaylist(expandedPlaylist, filename);
						}
					}
				}
			}
		}
	}

    /**
     * Uses a fresh store on each call and returns a playlist only in the FRESH case; in every
     * other case it returns null and the status says why.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillisecs) {
        long now;
        long age;
        fileStore = new PlaylistFileStore();
        Playlist playlist = null;
        if (fileStore != null) {
            try {
                // The time is read before the file is loaded, so the age is measured from the
                // start of the load.
                now = System.currentTimeMillis();
                fileStore.load(this, filename);
                // Returns null without changing the status; onHandleIntent sets CANCELLED_LOADING
                // if the cause was a cancel.
                if (fileStore.isCancelled() || fileStore.hasFailed()) {
                    //cancelled or errored i.e. exit with playlist = null
                } else {
                    age = now - fileStore.timestamp;
                    // A max age of 0 or less turns the check off. Example: with a max age of
                    // 86,400,000 and a file stored 3,600,000 ms ago, the age is 3,600,000, so the
                    // load is FRESH. A timestamp later than now gives a negative age, which counts
                    // as STALE.
                    if (maxAgeMillisecs <= 0L || (age >= 0L && age <= maxAgeMillisecs)) {
                        //recently stored so no need for update
                        playlist = fileStore.createPlaylist(this);
                        updateStatus(PlaylistStatus.FRESH);
                    } else {
                        //too old so need update
                        updateStatus(PlaylistStatus.STALE);
                    }
                }
            } catch (FileNotFoundException e) {
                //no such stored playlist so need to get it
                updateStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                updateStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist;
    }

	/**
	 * The field feeds the broadcasts; commit writes synchronously, so the status is stored before
	 * the next step or broadcast.
	 */
	private void updateStatus(PlaylistStatus newStatus) {
		status = newStatus;
		SharedPreferences prefs = getSharedPreferences("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager", Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString("STATUS", newStatus.name());
				editor.commit();
			}
		}
	}

	/**
	 * Returns UNKNOWN when no status has been stored yet.
	 */
	static PlaylistStatus readStatus(ContextWrapper context) {
		PlaylistStatus result = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = context.getSharedPreferences("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager", Context.MODE_PRIVATE);
		if (prefs != null && prefs.contains("STATUS")) {
			String statusString = prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name());
			result = PlaylistStatus.valueOf(statusString);
		}
		return result;
	}

	/**
	 * Each of these helpers reads the stored status, so it reflects the latest updateStatus call
	 * from any instance.
	 */
	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}

	static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}

	static boolean isExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return status == PlaylistStatus.EXPANDING;
	}

	static Playlist getCurrentPlaylist() {return currentPlaylist;}

	static void setCurrentPlaylist(Playlist newCurrentPlaylist) {currentPlaylist = newCurrentPlaylist;}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// This runs on the main thread before the intent is queued, so it reaches work that is
		// already in progress; the CANCEL intent is still queued by super and is ignored in
		// onHandleIntent.
		if (intent != null && "com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.action.CANCEL".equals(intent.getAction())) {
			cancelled = true;
			if (fileStore != null) {
				// The store's state is set directly; loadPlaylist then sees isCancelled.
				fileStore.state = TaskState.CANCELLED;
			}
			if (expander != null) {
				expander.cancel();
			}
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// A save in progress is left to finish, while a pending or running load is marked
		// cancelled.
		if (status != PlaylistStatus.SAVING) {
			//not saving so safe to kill
			if (fileStore != null && (fileStore.isPending() || fileStore.isRunning())) {
				fileStore.state = TaskState.CANCELLED;
			}
		}
		// The expander is cancelled whatever the status, since it writes nothing to storage.
		if (expander != null && (expander.isPending() || expander.isRunning())) {
			expander.cancel();
		}
		super.onDestroy();
	}

	private void savePlaylist(Playlist playlist, String filename) {
		if (playlist == null || filename == null || "".equals(filename)) {
			updateStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
		} else {
			updateStatus(PlaylistStatus.SAVING);
			// Stays true unless the save and the success broadcast both complete.
			boolean error = true;
			// Replaces the field, so a CANCEL during the save reaches this store.
			fileStore = new PlaylistFileStore(playlist);
			if (fileStore != null) {
				try {
					fileStore.save(this, filename);
                    updateStatus(PlaylistStatus.SAVED);
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.PLAYLIST_SAVED");
                    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME", filename);
                    sendBroadcast(broadcastIntent);
                    error = false;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (error) {
				updateStatus(PlaylistStatus.ERROR_SAVING);
				broadcastError(filename, null);
			}
		}
	}

	/**
	 * The status is taken from the field, so callers run updateStatus first; the filename and id
	 * extras are added only when not null.
	 */
	private void broadcastError(String filename, String playlistId) {
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.ERROR");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS", status.name());
		if (filename != null) {
			intent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME", filename);
		}
		if (playlistId != null) {
			intent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.PLAYLIST_ID", playlistId);
		}
		sendBroadcast(intent);
	}

}
