/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread
 * and reports each outcome as a broadcast. The playlist that a load or expand produces is kept in
 * a static field that other components read, and each step's status is written to private shared
 * preferences so that activities can poll it through the static status helpers. Expand and save
 * work on that current playlist, so they only succeed after something has loaded or set it. A
 * CANCEL intent is caught in onStartCommand on the main thread, where it flags the running task
 * and stops the service.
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

public class Audio74661_PlaylistManager extends IntentService {

	/**
	 * Static, so it outlives this service instance and is shared with callers of
	 * getCurrentPlaylist; only a successful LOAD or EXPAND, or setCurrentPlaylist, replaces it.
	 */
	static private Playlist currentPlaylist;

	/**
	 * Written on the main thread in onStartCommand and read on the worker thread, so volatile
	 * makes the change visible there.
	 */
	private volatile boolean cancelled;
	/**
	 * The expander and store fields hold the task in flight so that onStartCommand and onDestroy
	 * can cancel it from another thread.
	 */
	private volatile PlaylistExpander expander;
	volatile private PlaylistFileStore playlistStore;
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	
	public Audio74661_PlaylistManager() {
		super("Audio74661_PlaylistManager");
	}

	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}

	/**
	 * Returns a playlist only when the file loaded and is fresh enough; otherwise returns null
	 * with the reason left in the status. The time is taken before the load, so load time does not
	 * count as age. With the default one-day limit, a file stamped 25 hours ago has an age of
	 * 90000000 ms, which exceeds 86400000, so it is marked STALE and null is returned. A timestamp
	 * in the future also counts as stale, and a limit of zero or less turns the check off. A
	 * cancelled or failed load returns null without changing the status.
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMilliseconds) {
		Playlist playlist = null;
		// A fresh store per load replaces the field, so a later CANCEL reaches this load and not
		// an older one.
		playlistStore = new PlaylistFileStore();
		if (playlistStore != null)
			try {
				long now = System.currentTimeMillis();
				playlistStore.load(this, filename);
				if (playlistStore.isCancelled() || playlistStore.hasFailed())
					return null;
				long age = now - playlistStore.timestamp;
				// Check that the playlist isn't too old
				if (maxAgeMilliseconds > 0 && (age < 0 || age > maxAgeMilliseconds))
					updateStatus(PlaylistStatus.STALE);
				else {
					playlist = playlistStore.createPlaylist(this);
					updateStatus(PlaylistStatus.FRESH);
				}
			}
			catch (FileNotFoundException ex) {
				updateStatus(PlaylistStatus.NOT_FOUND);
			}
			catch (IOException ex) {
				ex.printStackTrace();
				updateStatus(PlaylistStatus.ERROR_LOADING);
			}
		return playlist;
	}

	/**
	 * Gives UNKNOWN when no status was ever stored; Enum.valueOf throws IllegalArgumentException
	 * if the stored text is not a constant name.
	 */
	static PlaylistStatus readStatus(ContextWrapper context) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences preferences = context.getSharedPreferences("com.mivorio.dev526925.app504111.Audio74661.PlaylistManager", Context.MODE_PRIVATE);
		if (preferences != null && preferences.contains("STATUS"))
			status = PlaylistStatus.valueOf(preferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
		return status;
	}

	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}

	/**
	 * A null playlist, a null or empty filename, or an IOException all end in ERROR_SAVING plus an
	 * error broadcast; only a successful save returns early with SAVED and a PLAYLIST_SAVED
	 * broadcast.
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		if (playlist != null && filename != null && !"".equals(filename)) {
			updateStatus(PlaylistStatus.SAVING);
			playlistStore = new PlaylistFileStore(playlist);
			if (playlistStore == null)
				return;
			try {
				playlistStore.save(this, filename);
				updateStatus(PlaylistStatus.SAVED);
				// Notify of change
				Intent broadcast = new Intent();
				broadcast.setAction("com.mivorio.dev526925.app504111.Audio74661.PlaylistManager.broadcast.PLAYLIST_SAVED");
				broadcast.addCategory(Intent.CATEGORY_DEFAULT);
				broadcast.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME", filename);
				sendBroadcast(broadcast);
				return;
			}
			catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		updateStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(filename, null);
	}

	/**
	 * Keeps the field, which feeds broadcast extras and onDestroy, in step with the stored copy
	 * that other components read.
	 */
	private void updateStatus(PlaylistStatus status) {
		this.status = status;
		// Save the status so that any interested activities can read it
		SharedPreferences preferences = getSharedPreferences("com.mivorio.dev526925.app504111.Audio74661.PlaylistManager", Context.MODE_PRIVATE);
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			if (editor != null) {
				editor.putString("STATUS", status.name());
				// commit writes synchronously, so a readStatus call made right after this returns
				// already sees the new value.
				editor.commit();
			}
		}
	}

	/**
	 * The current status name goes in every error broadcast so receivers can tell which step
	 * failed; filename and playlist id are added only when given.
	 */
	private void broadcastError(String filename, String playlistId) {
		// Notify of change
		Intent broadcast = new Intent();
		broadcast.setAction("com.mivorio.dev526925.app504111.Audio74661.PlaylistManager.broadcast.ERROR");
		broadcast.addCategory(Intent.CATEGORY_DEFAULT);
		broadcast.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS", status.name());
		if (filename != null)
			broadcast.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME", filename);
		if (playlistId != null)
			broadcast.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.PLAYLIST_ID", playlistId);
		sendBroadcast(broadcast);
	}

	/**
	 * These helpers read the persisted status, so they work from any component without a reference
	 * to the running service.
	 */
	static boolean isExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return (status == PlaylistStatus.EXPANDING);
	}

	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
	}

	static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// A load in progress is cancelled when the service is destroyed, but not while saving.
		if (status != PlaylistStatus.SAVING && playlistStore != null && (playlistStore.isPending() || playlistStore.isRunning()))
			playlistStore.state = TaskState.CANCELLED;
		if (expander != null && (expander.isPending() || expander.isRunning()))
			expander.cancel();
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if ("com.mivorio.dev526925.app504111.Audio74661.PlaylistManager.action.LOAD".equals(action)) {
				updateStatus(PlaylistStatus.LOADING);
				String filename = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME");
				// Without the extra, a playlist older than 86400000 ms (24 hours) is treated as
				// stale.
				long maxAge = intent.getLongExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
				if (filename == null || "".equals(filename)) {
					updateStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				}
				else {
					Playlist playlist = loadPlaylist(filename, maxAge);
					// Cancellation is checked before the result, so a cancelled load reports
					// CANCELLED_LOADING even if a playlist came back.
					if (cancelled || (playlistStore != null && playlistStore.isCancelled()) || (expander != null && expander.isCancelled())) {
						updateStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					}
					else if (playlist != null) {
						// Notify that the playlist has finished loading
						if (playlist != null) {
							Intent broadcast = new Intent();
							broadcast.setAction("com.mivorio.dev526925.app504111.Audio74661.PlaylistManager.broadcast.PLAYLIST_LOADED");
							broadcast.addCategory(Intent.CATEGORY_DEFAULT);
							currentPlaylist = playlist;
							broadcast.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME", filename);
							sendBroadcast(broadcast);
						}
					}
					else {
						// Notify that the playlist has not been loaded
						Intent broadcast = new Intent();
						broadcast.setAction("com.mivorio.dev526925.app504111.Audio74661.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
						broadcast.addCategory(Intent.CATEGORY_DEFAULT);
						broadcast.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS", status.name());
						broadcast.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME", filename);
						sendBroadcast(broadcast);
					}
				}
			}
			else if ("com.mivorio.dev526925.app504111.Audio74661.PlaylistManager.action.EXPAND".equals(action)) {
				updateStatus(PlaylistStatus.EXPANDING);
				Playlist playlist = currentPlaylist;
				if (playlist != null) {
					String playlistId = playlist.getId();
					// All four resource ids are passed to getStringArray below, so the intent
					// needs each of them.
					int filesResId = intent.getIntExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILES_RES_ID", 0);
					int titlesResId = intent.getIntExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.TITLES_RES_ID", 0);
					int descriptionsResId = intent.getIntExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
					int trackTypesResId = intent.getIntExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
					String filename = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME");
					// Saving is requested only for a non-empty filename; a missing filename gets
					// past this check but is rejected by savePlaylist.
					boolean save = (("".equals(filename)) ? false : intent.getBooleanExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.SAVE_AFTER_EXPANDING",
							false));
					// A cancel that arrived before expansion started stops here, with the error
					// already broadcast, and the checks below skip a second report.
					if (cancelled) {
						updateStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlist.getId());
						playlist = null;
					}
					else if (playlist != null) {
						Resources resources = this.getResources();
						if (resources != null) {
							expander = new PlaylistExpander(playlist.getId(), playlist.getTitle());
							if (expander != null) {
								String[] files = resources.getStringArray(filesResId);
								String[] titles = resources.getStringArray(titlesResId);
								String[] descriptions = resources.getStringArray(descriptionsResId);
								String[] trackTypes = resources.getStringArray(trackTypesResId);
								// Builds a new playlist that keeps the current one's description,
								// image, play order and attributes and adds tracks from the four
								// parallel resource arrays.
								playlist = expander.setDescription(playlist.getDescription()).setImage(playlist.getImage())
										.setPlayOrder(playlist.getPlayOrder()).setAttributes(playlist.getAttributes())
										.addTracks(files, titles, descriptions, trackTypes).build();
							}
							else
								playlist = null;
						}
						else
							playlist = null;
					}
					else
						playlist = null;
					// A cancel that hit the expander while it was building wins over any result it
					// returned.
					if (expander != null && expander.isCancelled()) {
						updateStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					}
					else if (cancelled) {
						// Already reported as cancelled
					}
					else if (playlist != null) {
						updateStatus(PlaylistStatus.EXPANDED);
						// Notify that the playlist has finished expanding
						if (playlist != null) {
							Intent broadcast = new Intent();
							broadcast.setAction("com.mivorio.dev526925.app504111.Audio74661.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
							broadcast.addCategory(Intent.CATEGORY_DEFAULT);
							currentPlaylist = playlist;
							broadcast.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.PLAYLIST_ID", playlist.getId());
							sendBroadcast(broadcast);
						}
						// The expanded broadcast goes out first, so listeners see the new playlist
						// before any save result.
						if (save)
							savePlaylist(playlist, filename);
					}
					else {
						updateStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistId);
					}
				}
				else {
					updateStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			}
			else if ("com.mivorio.dev526925.app504111.Audio74661.PlaylistManager.action.SAVE".equals(action)) {
				// Uses whatever playlist is current; with none, savePlaylist reports ERROR_SAVING.
				updateStatus(PlaylistStatus.SAVING);
				Playlist playlist = currentPlaylist;
				String filename = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME");
				savePlaylist(playlist, filename);
			}
			else if ("com.mivorio.dev526925.app504111.Audio74661.PlaylistManager.action.CANCEL".equals(action)) {
				// Handled in onStartCommand() so that it takes effect while earlier work is still running
			}
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();
			// onStartCommand runs on the main thread before the intent is queued, so a cancel
			// reaches work already running on the worker thread.
			if ("com.mivorio.dev526925.app504111.Audio74661.PlaylistManager.action.CANCEL".equals(action)) {
				cancelled = true;
				if (playlistStore != null)
					playlistStore.state = TaskState.CANCELLED;
				if (expander != null)
					expander.cancel();
				stopSelf();
			}
		}
		// The CANCEL intent is still queued here, and onHandleIntent does nothing with it.
		return super.onStartCommand(intent, flags, startId);
	}

}
