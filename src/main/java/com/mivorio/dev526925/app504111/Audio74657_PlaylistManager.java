/*
 * Runs playlist jobs (load from file, expand with tracks from string-array resources, save to
 * file) one intent at a time on the IntentService worker thread, and reports each outcome as a
 * broadcast. The loaded or expanded playlist is kept in a static field that the expand and save
 * actions later read. So a load, or an external setCurrentPlaylist, must come before expand or
 * save. Every step writes its status both to a field and to private SharedPreferences, so other
 * components can poll progress through the static status queries. A CANCEL intent is handled on
 * arrival, ahead of the queue, and marks the running store or expander cancelled.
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

/**
 * Intent actions and extras are matched by literal strings. Senders must use exactly these action
 * and extra names.
 */
public class Audio74657_PlaylistManager extends IntentService {
    private static final String STATUS = "STATUS";
    /**
     * Static, so it outlives any one service instance. It is the input to EXPAND and SAVE and the
     * output of LOAD and EXPAND.
     */
    private static Playlist currentPlaylist;
    /**
     * Volatile because onStartCommand and onDestroy run on the main thread while onHandleIntent
     * runs on the worker thread.
     */
    private volatile PlaylistFileStore playlistStore;
    private volatile PlaylistExpander playlistExpander;
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Only ever set to true, in onStartCommand. Once set, every later job on this instance is
     * treated as cancelled.
     */
    private volatile boolean cancelled;

    public Audio74657_PlaylistManager() {
        super("Audio74657_PlaylistManager");
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Returns a playlist only when the file loads and is fresh. Otherwise it returns null and
     * leaves the reason in status: STALE, NOT_FOUND or ERROR_LOADING. It stays LOADING if the
     * store was cancelled or failed without throwing.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillisecs) {
        Playlist playlist = null;

        playlistStore = new PlaylistFileStore();
        if (playlistStore != null) {
            try {
                // The time is taken before the load, so the time the load takes does not count
                // toward the file's age.
                long now = System.currentTimeMillis();
                playlistStore.load(this, filename);
                if (!playlistStore.isCancelled() && !playlistStore.hasFailed()) {
                    final long deltaMillisecs = now - playlistStore.timestamp;
                    // A maxAge of zero or less turns the check off. A negative delta, meaning a
                    // timestamp in the future, counts as stale. Example: with the one-day default
                    // of 86400000 and a file saved 90000000 ms ago, the delta exceeds the maximum
                    // and the file is STALE.
                    boolean isStale = (maxAgeMillisecs > 0) && (deltaMillisecs < 0 || deltaMillisecs > maxAgeMillisecs);

                    if (isStale) {
                        setStatus(PlaylistStatus.STALE);
                    } else {
                        playlist = playlistStore.createPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                }
            } catch (FileNotFoundException fnfe) {
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist;
    }

    /**
     * Reads the status last committed by setStatus in any process-local instance. It returns
     * UNKNOWN if none was ever stored. Enum valueOf throws if the stored name no longer matches a
     * constant.
     */
    static PlaylistStatus readStatus(ContextWrapper context) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;

        SharedPreferences sharedPref = context.getSharedPreferences("com.mivorio.dev526925.app504111.Audio74657.PlaylistManager", Context.MODE_PRIVATE);
        if (sharedPref != null && sharedPref.contains(STATUS)) {
            String statusName = sharedPref.getString(STATUS, PlaylistStatus.UNKNOWN.name());
            status = PlaylistStatus.valueOf(statusName);
        }
        return status;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * Broadcasts PLAYLIST_SAVED and returns on success. A null playlist, a null or empty filename,
     * or an IOException all fall through to ERROR_SAVING and an error broadcast.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if (playlist != null && filename != null && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);

            playlistStore = new PlaylistFileStore(playlist);
            if (playlistStore != null) {
                try {
                    playlistStore.save(this, filename);
                    setStatus(PlaylistStatus.SAVED);

                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.mivorio.dev526925.app504111.Audio74657.PlaylistManager.broadcast.PLAYLIST_SAVED");
                    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME", filename);
                    sendBroadcast(broadcastIntent);
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    static boolean isLoadingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
    }

    static boolean isExpanding(ContextWrapper context) {
        return (readStatus(context) == PlaylistStatus.EXPANDING);
    }

    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
    }

    /**
     * Sets the field first, so broadcastError reads the new name. commit writes synchronously, so
     * a status query made right after sees the new value.
     */
    private void setStatus(PlaylistStatus newStatus) {
        status = newStatus;

        SharedPreferences sharedPref = getSharedPreferences("com.mivorio.dev526925.app504111.Audio74657.PlaylistManager", Context.MODE_PRIVATE);
        if (sharedPref != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            if (editor != null) {
                editor.putString(STATUS, newStatus.name());
                editor.commit();
            }
        }
    }

    /**
     * The status extra is always present. The filename and id extras are added only when non-null,
     * so receivers must handle their absence.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.mivorio.dev526925.app504111.Audio74657.PlaylistManager.broadcast.ERROR");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS", status.name());
        if (filename != null) {
            broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME", filename);
        }
        if (playlistId != null) {
            broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        }
        sendBroadcast(broadcastIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * A store that is saving is not marked cancelled, so teardown does not interrupt a write. The
     * expander is cancelled whatever the status.
     */
    @Override
    public void onDestroy() {
        if (status != PlaylistStatus.SAVING) {
            if (playlistStore != null) {
                if (playlistStore.isRunning() || playlistStore.isPending()) {
                    playlistStore.state = TaskState.CANCELLED;
                }
            }
        }
        if (playlistExpander != null) {
            if (playlistExpander.isRunning() || playlistExpander.isPending()) {
                playlistExpander.cancel();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Each branch sets its in-progress status before doing any work. This is what the
            // isLoadingOrExpanding and isSavingOrExpanding queries observe.
            if ("com.mivorio.dev526925.app504111.Audio74657.PlaylistManager.action.LOAD".equals(action)) {
                setStatus(PlaylistStatus.LOADING);
                String filename = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME");
                // defaults to one day
                long maxAgeMillisecs = intent.getLongExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
                // An empty or missing filename fails at once with ERROR_LOADING. No store is
                // created.
                if (filename != null && !"".equals(filename)) {
                    Playlist playlist = loadPlaylist(filename, maxAgeMillisecs);
                    // Cancellation is checked before the result. A playlist that did load is
                    // discarded and currentPlaylist is left unchanged.
                    if (cancelled || (playlistStore != null && playlistStore.isCancelled()) || (playlistExpander != null && playlistExpander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else if (playlist != null) {
                        if (playlist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.mivorio.dev526925.app504111.Audio74657.PlaylistManager.broadcast.PLAYLIST_LOADED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            currentPlaylist = playlist;
                            broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME", filename);
                            sendBroadcast(broadcastIntent);
                        }
                    } else {
                        // This covers stale, not-found and read errors alike. Receivers tell them
                        // apart by the STATUS extra copied from loadPlaylist's final status.
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction("com.mivorio.dev526925.app504111.Audio74657.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS", status.name());
                        broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME", filename);
                        sendBroadcast(broadcastIntent);
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            } else if ("com.mivorio.dev526925.app504111.Audio74657.PlaylistManager.action.EXPAND".equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                Playlist playlist;
                Playlist expandedPlaylist = null;
                String playlistId;

                // Expansion works on the current playlist only. If nothing was loaded or set, it
                // fails with ERROR_EXPANDING and an error broadcast with no id.
                playlist = currentPlaylist;
                if (playlist != null) {
                    playlistId = playlist.getId();
                    // A missing extra gives 0, which is not a valid resource id. getStringArray
                    // would then throw, so all four ids must be supplied.
                    int filesResId = intent.getIntExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILES_RES_ID", 0);
                    int titlesResId = intent.getIntExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.TITLES_RES_ID", 0);
                    int descriptionsResId = intent.getIntExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    int trackTypesResId = intent.getIntExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    String filename = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME");

                    boolean saveAfterExpanding = false;
                    // A missing filename is null, which still passes this check. The save flag is
                    // then read, and savePlaylist later rejects the null name with ERROR_SAVING.
                    if (!"".equals(filename)) {
                        saveAfterExpanding = intent.getBooleanExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
                    }

                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlist.getId());
                    } else if (playlist != null) {
                        Resources resources = getResources();
                        if (resources != null) {
                            playlistExpander = new PlaylistExpander(playlist.getId(), playlist.getTitle());
                            if (playlistExpander != null) {
                                String[] files = resources.getStringArray(filesResId);
                                String[] titles = resources.getStringArray(titlesResId);
                                String[] descriptions = resources.getStringArray(descriptionsResId);
                                String[] trackTypes = resources.getStringArray(trackTypesResId);
                                // Copies the original playlist's description, image, play order
                                // and attributes into a new builder, then appends the four
                                // parallel arrays as tracks.
                                expandedPlaylist = playlistExpander.setDescription(playlist.getDescription()).setImage(playlist.getImage()).setPlayOrder(playlist.getPlayOrder()).setAttributes(playlist.getAttributes()).addTracks(files, titles, descriptions, trackTypes).build();
                            }
                        }
                    }
                    // The expander's own cancel state is checked first, because onStartCommand may
                    // cancel it while build runs.
                    if (playlistExpander != null && playlistExpander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    } else if (cancelled) {
                        // Already reported as cancelled
                    } else if (expandedPlaylist != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (expandedPlaylist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.mivorio.dev526925.app504111.Audio74657.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The expanded playlist replaces the current one before the broadcast,
                            // so a receiver that calls getCurrentPlaylist sees it.
                            currentPlaylist = expandedPlaylist;
                            broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.getId());
                            sendBroadcast(broadcastIntent);
                        }
                        // Saving follows the EXPANDED broadcast, so receivers hear of the
                        // expansion first and then of PLAYLIST_SAVED or ERROR.
                        if (saveAfterExpanding) {
                            savePlaylist(expandedPlaylist, filename);
                        }
                    } else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if ("com.mivorio.dev526925.app504111.Audio74657.PlaylistManager.action.SAVE".equals(action)) {
                // SAVING is set here and again inside savePlaylist. If currentPlaylist is null,
                // savePlaylist reports ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);

                String filename = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME");
                savePlaylist(currentPlaylist, filename);
            } else if ("com.mivorio.dev526925.app504111.Audio74657.PlaylistManager.action.CANCEL".equals(action)) {
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if ("com.mivorio.dev526925.app504111.Audio74657.PlaylistManager.action.CANCEL".equals(intent.getAction())) {
                cancelled = true;
                if (playlistStore != null) {
                    playlistStore.state = TaskState.CANCELLED;
                }
                if (playlistExpander != null) {
                    playlistExpander.cancel();
                }
                // Stopping the service leads to onDestroy, which cancels any store or expander
                // that is still pending or running.
                stopSelf();
            }
        }
        // The intent is still passed on, so CANCEL also reaches onHandleIntent, which ignores it.
        return super.onStartCommand(intent, flags, startId);
    }
}
