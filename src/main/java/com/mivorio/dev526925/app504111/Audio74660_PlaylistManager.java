/*
 * Runs playlist load, expand and save requests on the IntentService worker thread and keeps the
 * latest playlist in a static field that the rest of the app shares. onHandleIntent dispatches on
 * the intent action: LOAD reads a file through PlaylistFileStore and checks its age, EXPAND
 * rebuilds the current playlist with tracks from four string-array resources through
 * PlaylistExpander, and SAVE writes the current playlist. Each status change goes through
 * setStatus, which also stores the status name in SharedPreferences so the static getStatus
 * helpers can read it from any ContextWrapper. Results are reported by broadcasts carrying the
 * file name, status name or playlist id. A CANCEL intent is caught in onStartCommand on the main
 * thread, so it can flag the running task before the queued worker reaches it.
 */
package com.mivorio.dev526925.app504111;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class Audio74660_PlaylistManager extends IntentService {
    /**
     * Shared by all instances and kept after the service stops; a successful LOAD or EXPAND
     * replaces it, and SAVE and EXPAND read it.
     */
    private static Playlist currentPlaylist;
    /**
     * These fields are volatile because onStartCommand and onDestroy run on the main thread while
     * onHandleIntent runs on the worker thread; each load or save replaces fileStore with a new
     * store.
     */
    private volatile PlaylistFileStore fileStore;
    private volatile PlaylistExpander expander;
    /**
     * In-memory copy of the last value passed to setStatus; broadcastError and the
     * PLAYLIST_NOT_LOADED broadcast send its name.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Only onStartCommand sets this, and nothing here sets it back to false, so intents that this
     * instance handles after a CANCEL still see it as true.
     */
    private volatile boolean cancelRequested;


    public Audio74660_PlaylistManager() {
        // IntentService uses this name for its worker thread.
        super("Audio74660_PlaylistManager");
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Returns a playlist only when the load ends without cancellation or failure and the file is
     * young enough; in every other case it returns null and leaves the reason in status.
     */
    private Playlist loadPlaylist(String fileName, long maxAgeMillis) {
        Playlist playlist = null;
        fileStore = new PlaylistFileStore();

        if (fileStore != null) {
            try {
                // The time is taken before load, so the time spent reading the file does not count
                // toward its age.
                long now = System.currentTimeMillis();
                fileStore.load(this, fileName);

                // When the store reports cancelled or failed, no status is set here, so it stays
                // LOADING and the caller decides how to report it.
                if (!fileStore.isCancelled() && !fileStore.hasFailed()) {
                    long fileAge = now - fileStore.timestamp;

                    // A maxAgeMillis of zero or less turns off the age check, and a negative age
                    // (timestamp later than now) counts as stale; with the one-day default of
                    // 86,400,000 ms, a file saved 25 hours ago has an age of 90,000,000 ms and is
                    // marked STALE.
                    if (maxAgeMillis <= 0 || (fileAge >= 0 && fileAge <= maxAgeMillis)) {
                        playlist = fileStore.createPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        setStatus(PlaylistStatus.STALE);
                    }
                }

            } catch (FileNotFoundException e) {
                // This catch must come before the IOException one because FileNotFoundException is
                // its subclass.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return playlist;
    }

    /**
     * Reads the status that setStatus persisted, so it works from any context even when the
     * service is not running; it returns UNKNOWN when the key has never been written.
     */
    static PlaylistStatus getStatus(ContextWrapper contextWrapper) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;

        // The preference file name and the STATUS key must match the ones used in setStatus.
        SharedPreferences prefs = contextWrapper.getSharedPreferences("com.mivorio.dev526925.app504111.Audio74660.PlaylistManager", MODE_PRIVATE);

        if (prefs != null && prefs.contains("STATUS")) {
            String statusName = prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name());
            status = PlaylistStatus.valueOf(statusName);
        }

        return status;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * A null playlist or a null or empty file name skips the write and ends in ERROR_SAVING, as
     * does an IOException; only a completed save gives SAVED and a PLAYLIST_SAVED broadcast.
     */
    private void savePlaylist(Playlist playlist, String fileName) {
        boolean success = false;

        if (playlist != null && fileName != null && !"".equals(fileName)) {
            // SAVING is set before the write starts so that onDestroy sees it and leaves the save
            // running.
            setStatus(PlaylistStatus.SAVING);
            fileStore = new PlaylistFileStore(playlist);

            if (fileStore != null) {
                try {

                    fileStore.save(this, fileName);
                    setStatus(PlaylistStatus.SAVED);

                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.mivorio.dev526925.app504111.Audio74660.PlaylistManager.broadcast.PLAYLIST_SAVED");
                    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME", fileName);
                    sendBroadcast(broadcastIntent);

                    success = true;

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!success) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(fileName, null);
        }
    }

    /**
     * commit writes synchronously, so a getStatus call on another thread sees the new value as
     * soon as this returns.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;

        SharedPreferences prefs = getSharedPreferences("com.mivorio.dev526925.app504111.Audio74660.PlaylistManager", MODE_PRIVATE);

        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();

            if (editor != null) {
                editor.putString("STATUS", status.name());
                editor.commit();
            }
        }
    }

    /**
     * The STATUS extra holds the current status, so callers set the error status first; the file
     * name and playlist id extras are added only when they are not null.
     */
    private void broadcastError(String fileName, String playlistId) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.mivorio.dev526925.app504111.Audio74660.PlaylistManager.broadcast.ERROR");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

        broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS", status.name());

        if (fileName != null) {
            broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME", fileName);
        }

        if (playlistId != null) {
            broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        }

        sendBroadcast(broadcastIntent);
    }

    static boolean isExpanding(ContextWrapper contextWrapper) {
        PlaylistStatus status = getStatus(contextWrapper);
        return status == PlaylistStatus.EXPANDING;
    }

    /**
     * The status is read once, so both comparisons test the same value.
     */
    static boolean isLoadingOrExpanding(ContextWrapper contextWrapper) {
        PlaylistStatus status = getStatus(contextWrapper);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper contextWrapper) {
        PlaylistStatus status = getStatus(contextWrapper);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // A running save is left alone so that the file is not cut short; any other pending or
        // running file task is marked cancelled by setting its state.
        if (status != PlaylistStatus.SAVING && fileStore != null && (fileStore.isPending() || fileStore.isRunning()))
            fileStore.state = TaskState.CANCELLED;

        if (expander != null && (expander.isPending() || expander.isRunning()))
            expander.cancel();

        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();

            // LOADING is stored before the extras are read; the default age limit 24 * 3600 * 1000
            // is 86,400,000 ms, which fits in an int before it widens to long.
            if ("com.mivorio.dev526925.app504111.Audio74660.PlaylistManager.action.LOAD".equals(action)) {
                setStatus(PlaylistStatus.LOADING);
                final String fileName = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME");
                final long maxAge = intent.getLongExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.MAX_AGE_MILLISECS", 24 * 3600 * 1000);

                if (fileName != null && !"".equals(fileName)) {
                    Playlist playlist = loadPlaylist(fileName, maxAge);

                    // Cancellation is checked after the load and wins over the result, so a
                    // playlist that loaded is dropped when a CANCEL arrived while it was loading.
                    if (cancelRequested || (fileStore != null && fileStore.isCancelled()) || (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(fileName, null);
                    } else {
                        if (playlist != null) {
                            if (playlist != null) {
                                Intent broadcastIntent = new Intent();
                                broadcastIntent.setAction("com.mivorio.dev526925.app504111.Audio74660.PlaylistManager.broadcast.PLAYLIST_LOADED");
                                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

                                // The static playlist is replaced before the broadcast so that
                                // receivers calling getCurrentPlaylist see the new one.
                                currentPlaylist = playlist;
                                broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME", fileName);
                                sendBroadcast(broadcastIntent);
                            }
                        } else {
                            // With no playlist, status is STALE, NOT_FOUND, ERROR_LOADING, or
                            // still LOADING when the store failed without an exception; the STATUS
                            // extra tells receivers which.
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.mivorio.dev526925.app504111.Audio74660.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS", status.name());
                            broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME", fileName);
                            sendBroadcast(broadcastIntent);
                        }
                    }
                } else {
                    // A missing or empty file name is reported as a load error with no file
                    // access.
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(fileName, null);
                }
            } else if ("com.mivorio.dev526925.app504111.Audio74660.PlaylistManager.action.EXPAND".equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                boolean expanded = false;
                // Expansion works on the playlist that the last successful load or expand left in
                // the static field.
                Playlist playlist = currentPlaylist;
                Playlist expandedPlaylist = null;

                if (playlist != null) {
                    String originalPlaylistId = playlist.getId();
                    int filesResID = intent.getIntExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILES_RES_ID", 0);
                    int titlesResId = intent.getIntExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.TITLES_RES_ID", 0);
                    int descriptionsResId = intent.getIntExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    int trackTypesResId = intent.getIntExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    final String fileName = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME");

                    // "".equals(null) is false, so a null file name still allows a save, and
                    // savePlaylist then turns it into ERROR_SAVING.
                    boolean saveAfterExpanding =
                            !"".equals(fileName) &&
                                    intent.getBooleanExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);

                    // A cancel that arrives before building is reported at once, and the later
                    // check on cancelRequested skips any second report.
                    if (cancelRequested) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlist.getId());
                    } else {
                        if (playlist != null) {
                            Resources resources = getResources();

                            if (resources != null) {
                                // The expander is stored in the field before building so that
                                // onStartCommand and onDestroy can cancel it while it runs.
                                expander = new PlaylistExpander(playlist.getId(), playlist.getTitle());

                                if (expander != null) {
                                    String[] files = resources.getStringArray(filesResID);
                                    String[] titles = resources.getStringArray(titlesResId);
                                    String[] descriptions = resources.getStringArray(descriptionsResId);
                                    String[] trackTypes = resources.getStringArray(trackTypesResId);

                                    // The new playlist gets the id and title through the
                                    // constructor, copies the description, repeat mode, play order
                                    // and image, and adds tracks from four arrays read from the
                                    // given resource ids.
                                    expandedPlaylist = expander.
                                            setDescription(playlist.getDescription()).
                                            setRepeatMode(playlist.getRepeatMode()).
                                            setPlayOrder(playlist.getPlayOrder()).
                                            setImage(playlist.getImage()).
                                            addTracks(files, titles, descriptions, trackTypes).
                                            build();
                                }
                            }
                        }
                    }

                    // A cancelled expander wins over a built result, and the original id is
                    // reported because no expanded playlist is published.
                    if (expander != null && expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, originalPlaylistId);
                    } else if (cancelRequested) {
                        // Already reported as cancelled
                    } else {
                        if (expandedPlaylist != null) {
                            expanded = true;
                            setStatus(PlaylistStatus.EXPANDED);

                            if (expandedPlaylist != null) {
                                Intent broadcastIntent = new Intent();
                                broadcastIntent.setAction("com.mivorio.dev526925.app504111.Audio74660.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

                                // The static playlist is replaced before the broadcast, as in
                                // LOAD.
                                currentPlaylist = expandedPlaylist;
                                broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.getId());
                                sendBroadcast(broadcastIntent);
                            }

                            // The save runs after the EXPANDED broadcast, so status then moves on
                            // to SAVING and then to SAVED or ERROR_SAVING.
                            if (saveAfterExpanding) {
                                savePlaylist(expandedPlaylist, fileName);
                            }
                        }

                        // Reached when build returned null, or when no expander was created.
                        if (!expanded) {
                            setStatus(PlaylistStatus.ERROR_EXPANDING);
                            broadcastError(null, originalPlaylistId);
                        }
                    }
                } else {
                    // With no current playlist there is nothing to expand, so the error carries
                    // neither a file name nor an id.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }

            } else if ("com.mivorio.dev526925.app504111.Audio74660.PlaylistManager.action.SAVE".equals(action)) {
                // When no playlist has been loaded or expanded, savePlaylist receives null and
                // reports ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);
                String fileName = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME");
                savePlaylist(currentPlaylist, fileName);
            } else if ("com.mivorio.dev526925.app504111.Audio74660.PlaylistManager.action.CANCEL".equals(action)) {
                // Cancellation is handled in onStartCommand.
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // onStartCommand runs on the main thread for every start request before the intent is
        // queued, which lets CANCEL reach a task that is already running on the worker thread.
        if (intent != null && "com.mivorio.dev526925.app504111.Audio74660.PlaylistManager.action.CANCEL".equals(intent.getAction())) {
            cancelRequested = true;

            // Setting the state makes the store report isCancelled, which loadPlaylist and the
            // LOAD branch check after load returns.
            if (fileStore != null)
                fileStore.state = TaskState.CANCELLED;

            if (expander != null)
                expander.cancel();

            stopSelf();
        }

        // The CANCEL intent is still passed on and queued, where onHandleIntent ignores it.
        return super.onStartCommand(intent, flags, startId);
    }
}
