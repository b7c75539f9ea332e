/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread
 * and reports each outcome as a broadcast with the default category. The current playlist lives in
 * a static field: a successful load or expansion replaces it, and expand and save both read it, so
 * a load or setCurrentPlaylist must come first. Each step's status is kept in a field and also
 * committed to SharedPreferences, so other components can query it through the static getStatus
 * helpers. A cancel request is seen in onStartCommand on the main thread, which sets volatile
 * flags and cancels the running file store or expander while the worker is busy.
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

public class Audio74655_PlaylistManager extends IntentService {
    /**
     * Name of the private preferences file that holds the last status under the STATUS key;
     * setStatus is its only writer in this class and getStatus its reader.
     */
    private static final String SHARED_PREFS_NAME = "com.mivorio.dev526925.app504111.Audio74655.PlaylistManager";
    private static final String STATUS = "STATUS";

    public static final String ACTION_EXPAND = "com.mivorio.dev526925.app504111.Audio74655.PlaylistManager.action.EXPAND";
    public static final String ACTION_LOAD = "com.mivorio.dev526925.app504111.Audio74655.PlaylistManager.action.LOAD";
    public static final String ACTION_SAVE = "com.mivorio.dev526925.app504111.Audio74655.PlaylistManager.action.SAVE";
    public static final String ACTION_CANCEL = "com.mivorio.dev526925.app504111.Audio74655.PlaylistManager.action.CANCEL";

    public static final String EXTRA_FILENAME = "com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME";
    public static final String EXTRA_FILES_RES_ID = "com.mivorio.dev526925.app504111.PlaylistManager.extra.FILES_RES_ID";
    public static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev526925.app504111.PlaylistManager.extra.TITLES_RES_ID";
    public static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev526925.app504111.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    public static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev526925.app504111.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    public static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev526925.app504111.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    public static final String EXTRA_STATUS = "com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS";
    public static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev526925.app504111.PlaylistManager.extra.MAX_AGE_MILLISECS";

    public static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev526925.app504111.PlaylistManager.extra.PLAYLIST_ID";

    private final static String BROADCAST_PREFIX = "com.mivorio.dev526925.app504111.Audio74655.PlaylistManager.broadcast.";
    public static final String BROADCAST_PLAYLIST_LOADED = BROADCAST_PREFIX + "PLAYLIST_LOADED";
    public static final String BROADCAST_PLAYLIST_NOT_LOADED = BROADCAST_PREFIX + "PLAYLIST_NOT_LOADED";
    public static final String BROADCAST_PLAYLIST_EXPANDED = BROADCAST_PREFIX + "PLAYLIST_EXPANDED";
    public static final String BROADCAST_PLAYLIST_SAVED = BROADCAST_PREFIX + "PLAYLIST_SAVED";
    public static final String BROADCAST_ERROR = BROADCAST_PREFIX + "ERROR";

    /**
     * Static so the playlist outlives a single service instance, which is destroyed once its queue
     * is empty; onHandleIntent replaces it only after a successful load or expansion.
     */
    private static Playlist currentPlaylist = null;

    /**
     * In-memory copy of the persisted status, which broadcasts read for their EXTRA_STATUS value.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Written by onStartCommand on the main thread and read on the worker thread, hence volatile;
     * it is never reset to false within one instance.
     */
    private volatile boolean cancelled;
    /**
     * Holds whichever file-store task is in progress so that onStartCommand and onDestroy can mark
     * it cancelled from another thread.
     */
    private volatile PlaylistFileStore playlistStore;
    private volatile PlaylistExpander expander;

    public Audio74655_PlaylistManager() {
        super("Audio74655_PlaylistManager");
    }

    /**
     * Retrieve the current playlist.
     *
     * @return the current playlist
     */
    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Set the playlist that should be the current one.
     *
     * @param playlist the playlist that should become the current playlist
     */
    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * Reads the persisted status and falls back to UNKNOWN when nothing is stored. The value
     * round-trips through valueOf because setStatus stores status.name().
     */
    static PlaylistStatus getStatus(ContextWrapper context) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        if (preferences != null && preferences.contains(STATUS)) {
            status = PlaylistStatus.valueOf(preferences.getString(STATUS, PlaylistStatus.UNKNOWN.name()));
        }
        return status;
    }

    /**
     * commit writes synchronously, so a getStatus call made right after this returns already sees
     * the new value.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;

        SharedPreferences preferences = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putString(STATUS, status.name());
                editor.commit();
            }
        }
    }

    /**
     * Broadcast the error status of this service to any registered receivers.
     * If a filename or playlist ID is known, add that to the broadcast.
     *
     * @param filename   the filename of the playlist
     * @param playlistId the playlist ID
     */
    private void broadcastError(String filename, String playlistId) {
        // The status name lets receivers tell apart the causes of a failure, for example
        // CANCELLED_LOADING versus ERROR_LOADING, since all of them share the one ERROR action.
        Intent localIntent = new Intent();
        localIntent.setAction(BROADCAST_ERROR);
        localIntent.addCategory(Intent.CATEGORY_DEFAULT);
        localIntent.putExtra(EXTRA_STATUS, status.name());
        if (filename != null) {
            localIntent.putExtra(EXTRA_FILENAME, filename);
        }
        if (playlistId != null) {
            localIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        sendBroadcast(localIntent);
    }

    static boolean isExpanding(ContextWrapper context) {
        return getStatus(context) == PlaylistStatus.EXPANDING;
    }

    /**
     * True while a load request is being handled, and also during an expansion.
     */
    static boolean isLoadingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // The store's state is left alone while saving, so stopping the service does not mark an
        // in-progress save as cancelled; a load is marked cancelled.
        if (status != PlaylistStatus.SAVING && playlistStore != null && (playlistStore.isPending() || playlistStore.isRunning())) {
            playlistStore.state = TaskState.CANCELLED;
        }
        if (expander != null && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Playlist playlist = null;
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                // Load the playlist from file
                setStatus(PlaylistStatus.LOADING);
                String filename = intent.getStringExtra(EXTRA_FILENAME);

                // 24 * 60 * 60 * 1000 = 86,400,000 ms, used when the request has no max-age extra.
                final long MAX_AGE_MILLISECS = 24 * 60 * 60 * 1000L; // 24 hours
                long maxAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, MAX_AGE_MILLISECS);

                if (filename == null || "".equals(filename)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                } else {
                    playlist = loadPlaylist(filename, maxAge);
                    // Cancellation is checked after loading returns, so a cancel that arrives
                    // mid-load is reported as CANCELLED_LOADING even if a playlist was read.
                    if (cancelled
                            || (playlistStore != null && playlistStore.isCancelled())
                            || (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else if (playlist == null) {
                        // Let receivers know that the playlist couldn't be loaded
                        Intent localIntent = new Intent();
                        // Sent when loading did not throw but produced nothing usable;
                        // EXTRA_STATUS carries what loadPlaylist left, such as STALE, NOT_FOUND,
                        // ERROR_LOADING, or LOADING when the store failed or was cancelled.
                        localIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                        localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        localIntent.putExtra(EXTRA_STATUS, status.name());
                        localIntent.putExtra(EXTRA_FILENAME, filename);
                        sendBroadcast(localIntent);
                    } else if (playlist != null) {
                        // Let whatever is using this service know that the playlist was loaded
                        Intent localIntent = new Intent();
                        localIntent.setAction(BROADCAST_PLAYLIST_LOADED);
                        localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The current playlist is replaced before the broadcast goes out, so a
                        // receiver calling getCurrentPlaylist sees the new one.
                        currentPlaylist = playlist;
                        localIntent.putExtra(EXTRA_FILENAME, filename);
                        sendBroadcast(localIntent);
                    }
                }
            } else if (ACTION_EXPAND.equals(action)) {
                // Create the playlist with information from the resources and save it to file if desired
                setStatus(PlaylistStatus.EXPANDING);
                // Expansion starts from the current playlist, so a prior load or
                // setCurrentPlaylist is required; with none, the outer else reports
                // ERROR_EXPANDING.
                Playlist inputPlaylist = currentPlaylist;
                if (inputPlaylist != null) {
                    String playlistId = inputPlaylist.getId();
                    // Each ID must name a string-array resource; 0 is what a missing extra yields.
                    int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    String filename = intent.getStringExtra(EXTRA_FILENAME);
                    // An empty filename turns saving off whatever the flag says; a null filename
                    // still lets it through, and savePlaylist then reports ERROR_SAVING.
                    boolean saveAfter = !"".equals(filename) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, inputPlaylist.getId());
                    } else if (inputPlaylist != null) {
                        Resources resources = getResources();
                        if (resources != null) {
                            // The expander copies the input playlist's metadata and builds tracks
                            // from the four parallel resource arrays.
                            expander = new PlaylistExpander(inputPlaylist.getId(), inputPlaylist.getTitle());
                            if (expander != null) {
                                String[] files = resources.getStringArray(filesResId);
                                String[] titles = resources.getStringArray(titlesResId);
                                String[] descriptions = resources.getStringArray(descriptionsResId);
                                String[] trackTypes = resources.getStringArray(trackTypesResId);
                                playlist = expander
                                        .setDescription(inputPlaylist.getDescription())
                                        .setArtist(inputPlaylist.getArtist())
                                        .setAlbum(inputPlaylist.getAlbum())
                                        .setImage(inputPlaylist.getImage())
                                        .addTracks(files, titles, descriptions, trackTypes)
                                        .build();
                            }
                        }
                    }
                    // Checked first so that a cancel arriving during build, which also cancels the
                    // expander through onStartCommand, is reported as CANCELLED_EXPANDING instead
                    // of an error.
                    if (expander != null && expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    } else if (cancelled) {
                        // Already reported as cancelled
                    } else if (playlist == null) {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    } else {
                        // EXPANDED is set before the broadcast; a following save moves the status
                        // on to SAVING and then SAVED or ERROR_SAVING.
                        setStatus(PlaylistStatus.EXPANDED);
                        if (playlist != null) {
                            // Let whatever is using this service know that the playlist has been expanded
                            Intent localIntent = new Intent();
                            localIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
                            localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            currentPlaylist = playlist;
                            localIntent.putExtra(EXTRA_PLAYLIST_ID, playlist.getId());
                            sendBroadcast(localIntent);
                        }
                        if (saveAfter) {
                            savePlaylist(playlist, filename);
                        }
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if (ACTION_SAVE.equals(action)) {
                // Save the playlist to file
                setStatus(PlaylistStatus.SAVING);
                // Null playlist or filename is not checked here; savePlaylist reports both as
                // ERROR_SAVING.
                playlist = currentPlaylist;
                String filename = intent.getStringExtra(EXTRA_FILENAME);
                savePlaylist(playlist, filename);
            } else if (ACTION_CANCEL.equals(action)) {
                // All cancel work has already been done in onStartCommand when the intent was
                // delivered.
                return;
            }
        }
    }

    /**
     * Load a playlist from a file and return it to the caller.
     *
     * @param filename   the name of the file to load the playlist from
     * @param maxAge     the maximum age allowed for the saved playlist
     * @return the loaded playlist, or null if it can't be loaded
     */
    private Playlist loadPlaylist(String filename, long maxAge) {
        // Returns a playlist only when the store loaded without being cancelled or failing and its
        // timestamp is recent enough. The reference time is taken before loading, so slow reads do
        // not age the data. Example: maxAge 86,400,000 and a file saved 2 hours earlier gives diff
        // 7,200,000, so FRESH; at 25 hours diff is 90,000,000, so STALE. A maxAge of zero or less
        // accepts any age, and a timestamp later than now (negative diff) counts as STALE.
        Playlist playlist = null;

        // Stored in the field before loading so a concurrent cancel can reach this store.
        playlistStore = new PlaylistFileStore();
        if (playlistStore != null) {
            try {
                long now = System.currentTimeMillis();
                playlistStore.load(this, filename);
                // A cancelled or failed store returns null and leaves the status at LOADING.
                if (!playlistStore.isCancelled()) {
                    if (!playlistStore.hasFailed()) {
                        long diff = now - playlistStore.timestamp;
                        if (maxAge <= 0 || (diff >= 0 && diff <= maxAge)) {
                            playlist = playlistStore.createPlaylist(this);
                            setStatus(PlaylistStatus.FRESH);
                        } else {
                            setStatus(PlaylistStatus.STALE);
                        }
                    }
                }
            } catch (FileNotFoundException fnfe) {
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException ioe) {
                ioe.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return playlist;
    }

    /**
     * Save a playlist to a file.
     *
     * @param playlist the playlist to save
     * @param filename the name of the file to save the playlist to
     */
    private void savePlaylist(Playlist playlist, String filename) {
        // A null playlist, a null filename or an empty filename each end as ERROR_SAVING with an
        // error broadcast and nothing written.
        if (playlist == null || filename == null || "".equals(filename)) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
        } else {
            setStatus(PlaylistStatus.SAVING);
            // Replacing the field means a cancel during the save targets this store, though
            // onDestroy leaves it alone while the status is SAVING.
            playlistStore = new PlaylistFileStore(playlist);
            if (playlistStore != null) {
                try {
                    playlistStore.save(this, filename);
                    // SAVED and the saved broadcast happen only when save returned without
                    // throwing.
                    setStatus(PlaylistStatus.SAVED);
                    // Let receivers know that the playlist was saved
                    Intent localIntent = new Intent();
                    localIntent.setAction(BROADCAST_PLAYLIST_SAVED);
                    localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    localIntent.putExtra(EXTRA_FILENAME, filename);
                    sendBroadcast(localIntent);
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    setStatus(PlaylistStatus.ERROR_SAVING);
                    broadcastError(filename, null);
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on the main thread as each intent is delivered, before it is queued, so a cancel
        // takes effect while an earlier intent is still being handled on the worker. The cancel
        // intent is still passed to super and queued, where onHandleIntent ignores it.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CANCEL.equals(action)) {
                cancelled = true;
                if (playlistStore != null) {
                    playlistStore.state = TaskState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
