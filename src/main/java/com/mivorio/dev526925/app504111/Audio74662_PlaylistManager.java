/*
 * Runs playlist loading, expansion and saving as queued background work and reports each outcome
 * through broadcasts that carry a filename, status or playlist id. The current status is kept in a
 * field and also written to private SharedPreferences, so the static query helpers can read it
 * from any component without a service instance. The static currentPlaylist holds the result of a
 * successful load or expansion, and EXPAND and SAVE work on it, so a load or setCurrentPlaylist
 * call must come first. CANCEL is acted on in onStartCommand on the main thread, which flags the
 * instance and cancels the store or expander in flight.
 */
package com.mivorio.dev526925.app504111;

import android.app.AlarmManager;
import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio74662_PlaylistManager extends IntentService {
	
	//actions
	public static final String ACTION_LOAD = "com.mivorio.dev526925.app504111.Audio74662.PlaylistManager.action.LOAD";
	public static final String ACTION_SAVE = "com.mivorio.dev526925.app504111.Audio74662.PlaylistManager.action.SAVE";
	public static final String ACTION_CANCEL = "com.mivorio.dev526925.app504111.Audio74662.PlaylistManager.action.CANCEL";
	public static final String ACTION_EXPAND = "com.mivorio.dev526925.app504111.Audio74662.PlaylistManager.action.EXPAND";
	
	//extras
	public static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev526925.app504111.PlaylistManager.extra.MAX_AGE_MILLISECS";
	public static final String EXTRA_FILENAME = "com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME";
	public static final String EXTRA_STATUS = "com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS";
	public static final String EXTRA_FILES_RES_ID = "com.mivorio.dev526925.app504111.PlaylistManager.extra.FILES_RES_ID";
	public static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev526925.app504111.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	public static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev526925.app504111.PlaylistManager.extra.TITLES_RES_ID";
	public static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev526925.app504111.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	public static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev526925.app504111.PlaylistManager.extra.PLAYLIST_ID";
	public static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev526925.app504111.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
	
	//broadcasts
	public static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev526925.app504111.Audio74662.PlaylistManager.broadcast.PLAYLIST_LOADED";
	public static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev526925.app504111.Audio74662.PlaylistManager.broadcast.PLAYLIST_SAVED";
	public static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev526925.app504111.Audio74662.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	public static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev526925.app504111.Audio74662.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	public static final String BROADCAST_ERROR = "com.mivorio.dev526925.app504111.Audio74662.PlaylistManager.broadcast.ERROR";
	
	//objects
	private volatile PlaylistFileStore store;
	private volatile PlaylistExpander expander;
	
	//status
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	/**
	 * Set only by a CANCEL intent and never cleared here, so it stays true for the rest of this
	 * service instance's life.
	 */
	private volatile boolean cancelled;
	
	//most recently loaded playlist
	private static Playlist currentPlaylist;
	static Playlist getCurrentPlaylist () {
		return currentPlaylist;
	}
	
	public Audio74662_PlaylistManager() {
		super("Audio74662_PlaylistManager");
	}
	
	/**
	 * @param maxAgeMillisecs	0 = any age, max age of previous download
	 */
	private Playlist loadPlaylist (String filename, long maxAgeMillisecs) {
		Playlist playlist = null;
		store = new PlaylistFileStore();
		if (store != null) {
			try {
				long now = System.currentTimeMillis();
				store.load(this, filename);
				if (!store.isCancelled() && !store.hasFailed()) { //don't do anything if load canceled or another error
					long prevAge = now - store.timestamp;
					if (maxAgeMillisecs > 0 && (prevAge < 0 || prevAge > maxAgeMillisecs)) {
						setStatus(PlaylistStatus.STALE);
					} else {
						playlist = store.createPlaylist(this);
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
		return playlist;
	}
	
	/**
	 * Reads the same preferences file and key that setStatus writes, so any component sees the
	 * last status committed by the service. A stored name that is not a PlaylistStatus constant
	 * makes valueOf throw IllegalArgumentException.
	 */
	static PlaylistStatus readStatus (ContextWrapper ctx) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = ctx.getSharedPreferences("com.mivorio.dev526925.app504111.Audio74662.PlaylistManager", MODE_PRIVATE);
		if (prefs != null) {
			if (prefs.contains("STATUS")) {
				String name = prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name());
				status = PlaylistStatus.valueOf(name);
			}
		}
		
		return status;
	}
	
	/**
	 * 
	 * @param playlist -- a valid playlist
	 */
	static void setCurrentPlaylist (Playlist playlist) {
		currentPlaylist = playlist;
	}
	
	/**
	 * A null playlist, or a null or empty filename, skips straight to ERROR_SAVING. So does an
	 * IOException from the store. Only a completed save returns early past the error broadcast.
	 */
	private void savePlaylist (Playlist playlist, String filename) {
		if (playlist != null && filename != null && !"".equals(filename)) {
			setStatus(PlaylistStatus.SAVING);
			store = new PlaylistFileStore(playlist);
			if (store != null) {
				try {
					if (store != null) store.save(this, filename);
					setStatus(PlaylistStatus.SAVED);
					Intent intent = new Intent();
					intent.setAction(BROADCAST_PLAYLIST_SAVED);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.putExtra(EXTRA_FILENAME, filename);
					sendBroadcast(intent);
					return;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		setStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(filename, null);
	}
	
	/**
	 * Save our status.
	 */
	private void setStatus (PlaylistStatus status) {
		this.status = status;
		SharedPreferences prefs = getSharedPreferences("com.mivorio.dev526925.app504111.Audio74662.PlaylistManager", MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString("STATUS", status.name());
				editor.commit();
			}
		}
	}
	
	/**
	 * EXTRA_STATUS carries whatever status is set at the time of the call, so every caller sets
	 * the error or cancel status first.
	 */
	private void broadcastError (String filename, String playlistId) {
		Intent intent = new Intent();
		intent.setAction(BROADCAST_ERROR);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(EXTRA_STATUS, status.name());
		if (filename != null) intent.putExtra(EXTRA_FILENAME, filename);
		if (playlistId != null) intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		sendBroadcast(intent);
	}
	
	static boolean isExpanding (ContextWrapper ctx) {
		return readStatus(ctx) == PlaylistStatus.EXPANDING;
	}
	
	static boolean isLoadingOrExpanding (ContextWrapper ctx) {
		PlaylistStatus status = readStatus(ctx);
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}
	
	static boolean isSavingOrExpanding (ContextWrapper ctx) {
		PlaylistStatus status = readStatus(ctx);
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// A save in progress is not cancelled, so it can finish writing its file. A pending or
		// running load is marked cancelled by setting its state directly.
		if (status != PlaylistStatus.SAVING) {
			if (store != null && (store.isRunning() || store.isPending())) store.state = TaskState.CANCELLED;
		}
		if (expander != null && (expander.isPending() || expander.isRunning())) expander.cancel();
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_LOAD.equals(action)) {
				setStatus(PlaylistStatus.LOADING);
				String filename = intent.getStringExtra(EXTRA_FILENAME);
				// Without the extra, a saved playlist older than one day counts as stale.
				long maxAgeMillisecs  = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, AlarmManager.INTERVAL_DAY);
				if (filename != null && !"".equals(filename)) {
					Playlist playlist = loadPlaylist(filename, maxAgeMillisecs);
					// Cancellation is checked after the load returns and wins even if a playlist
					// was produced, so a cancelled load never replaces currentPlaylist.
					if (cancelled || (store != null && store.isCancelled()) || (expander != null && expander.isCancelled())) { //e.g. service was asked to stop while loading
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					} else if (playlist != null) {
						if (playlist != null) {
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction(BROADCAST_PLAYLIST_LOADED);
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							setCurrentPlaylist(playlist);
							broadcastIntent.putExtra(EXTRA_FILENAME, filename);
							sendBroadcast(broadcastIntent);
						}
					} else {
						// The status sent here tells receivers why nothing was loaded, for example
						// STALE, NOT_FOUND or ERROR_LOADING.
						Intent broadcastIntent = new Intent();
						broadcastIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
						broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
						broadcastIntent.putExtra(EXTRA_STATUS, status.name());
						broadcastIntent.putExtra(EXTRA_FILENAME, filename);
						sendBroadcast(broadcastIntent);
					}
				} else {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				}
			} else if (ACTION_EXPAND.equals(action)) {
				// Expands the current playlist using four string-array resources whose ids arrive
				// as extras, each defaulting to 0 when absent.
				setStatus(PlaylistStatus.EXPANDING);
				Playlist playlist = currentPlaylist;
				if (playlist != null) {
					String playlistId = playlist.getId();
					int filesResId =  intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
					int titlesResId =  intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
					int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
					int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
					String filename = intent.getStringExtra(EXTRA_FILENAME);
					boolean save = false;
					// A null filename passes this test, so save can still be true. savePlaylist
					// then rejects the null name with ERROR_SAVING.
					if (!"".equals(filename))
						save = intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
					
					Playlist expandedPlaylist = null;
					if (cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlist.getId());
					} else if (playlist != null) {
						Resources res = getResources();
						if (res != null) {
							expander = new PlaylistExpander(playlist.getId(), playlist.getTitle());
							if (expander != null) {
								String[] files = res.getStringArray(filesResId);
								String[] titles = res.getStringArray(titlesResId);
								String[] descriptions = res.getStringArray(descriptionsResId);
								String[] trackTypes = res.getStringArray(trackTypesResId);
								// The new playlist keeps the current one's description, image,
								// date and type, and gains tracks built from the four parallel
								// resource arrays.
								expandedPlaylist = expander.setDescription(playlist.getDescription()).setImage(playlist.getImage()).setDate(playlist.getDate()).setType(playlist.getType())
										.addTracks(files, titles, descriptions, trackTypes)
										.build();
							}
						}
					}
					
					// Cancellation of the expander is checked first. The cancelled flag comes next
					// because its path above already set CANCELLED_EXPANDING and broadcast it, so
					// nothing is reported twice.
					if (expander != null && expander.isCancelled()) { //e.g. service was asked to stop expanding
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					} else if (cancelled) {
						// Already reported as cancelled
					} else if (expandedPlaylist != null) {
						setStatus(PlaylistStatus.EXPANDED);
						if (expandedPlaylist != null) {
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// currentPlaylist is replaced before the broadcast goes out, so
							// receivers that call getCurrentPlaylist get the expanded playlist.
							setCurrentPlaylist(expandedPlaylist);
							broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.getId());
							sendBroadcast(broadcastIntent);
						}
						// Saving happens after the EXPANDED broadcast, so the status then moves on
						// to SAVING and then to SAVED or ERROR_SAVING.
						if (save) savePlaylist(expandedPlaylist, filename);
					} else {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistId);
					}
				} else {
					// No playlist was loaded or set, so there is nothing to expand and no id to
					// report.
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			} else if (ACTION_SAVE.equals(action)) {
				setStatus(PlaylistStatus.SAVING);
				Playlist p = currentPlaylist;
				String filename = intent.getStringExtra(EXTRA_FILENAME);
				// Saves whatever currentPlaylist holds at the moment this intent is handled. If
				// that is null, the save reports ERROR_SAVING.
				savePlaylist(p, filename);
			} else if (ACTION_CANCEL.equals(action)) {
				// cancelling is handled in onStartCommand
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			final String action = intent.getAction();
			// This runs on the main thread as the intent arrives, not after earlier queued work,
			// so the cancel reaches a load or expansion already in progress. The intent is still
			// passed to super and queued, where onHandleIntent ignores it. stopSelf leads to
			// onDestroy, which cancels anything still pending.
			if (ACTION_CANCEL.equals(action)) {
				cancelled = true;
				if (store != null) store.state = TaskState.CANCELLED;
				if (expander != null) expander.cancel();
				stopSelf();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
