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

	private volatile PlaylistFileStore fileStore;
	private volatile PlaylistExpander expander;
	private volatile boolean cancelRequested;
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	private static Playlist currentPlaylist;

	public Audio74663_PlaylistManager() {
		super("Audio74663_PlaylistManager");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if ("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.action.LOAD".equals(action)) {
				setStatus(PlaylistStatus.LOADING);
                String fileName = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME");
				long maxAge = intent.getLongExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
				if (fileName == null || "".equals(fileName)) {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(fileName, null);
				} else {
                    Playlist playlist = loadPlaylist(fileName, maxAge);
                    if (!cancelRequested && ((fileStore == null || !fileStore.isCancelled()) && (expander == null || !expander.isCancelled()))) {
                        if (playlist != null) {
                            //broadcast intent to indicate successful load
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.PLAYLIST_LOADED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            currentPlaylist = playlist;
                            broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME", fileName);
                            sendBroadcast(broadcastIntent);
                        } else {
                            //broadcast intent to indicate failure to load
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS", status.name());
                            broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME", fileName);
                            sendBroadcast(broadcastIntent);
                        }
					} else {
						//cancelled during loading
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(fileName, null);
					}
				}
			} else if ("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.action.SAVE".equals(action)) {
				setStatus(PlaylistStatus.SAVING);
				String fileName = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME");
				savePlaylist(currentPlaylist, fileName);
			} else if ("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.action.CANCEL".equals(action)) {
				//cancelling is handled in onStartCommand
			} else if ("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.action.EXPAND".equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				Playlist playlist = currentPlaylist;
				String originalPlaylistId = playlist != null ? playlist.getId() : null;
				if (playlist == null) {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				} else {
					int filesResId = intent.getIntExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILES_RES_ID", 0);
					int titlesResId = intent.getIntExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.TITLES_RES_ID", 0);
					int descriptionsResId = intent.getIntExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
					int trackTypesResId = intent.getIntExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
					String fileName = intent.getStringExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME");
					boolean saveAfterExpanding = "".equals(fileName) ? false :
						intent.getBooleanExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
					Playlist expandedPlaylist = null;
					if (cancelRequested) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlist.getId());
					} else {
						if (playlist != null) {
							Resources resources = getResources();
							if (resources != null) {
								expander = new PlaylistExpander(playlist.getId(), playlist.getTitle());
								if (expander != null) {
									String[] files = resources.getStringArray(filesResId);
									String[] titles = resources.getStringArray(titlesResId);
									String[] descriptions = resources.getStringArray(descriptionsResId);
									String[] trackTypes = resources.getStringArray(trackTypesResId);
									expandedPlaylist = expander.setTracks(playlist.getTracks()).setImage(playlist.getImage())
											.setDescription(playlist.getDescription()).setAttributes(playlist.getAttributes())
											.addTracks(files, titles, descriptions, trackTypes)
											.build();
								}
							}
						}
					}
					if (expander != null && expander.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, originalPlaylistId);
					} else if (cancelRequested) {
						// Already reported as cancelled
					} else if (expandedPlaylist == null) {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, originalPlaylistId);
					} else {
						setStatus(PlaylistStatus.EXPANDED);
						if (expandedPlaylist != null) {
                            //successfully expanded
                            //broadcast intent to indicate success and link to playlist
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            currentPlaylist = expandedPlaylist;
                            broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.getId());
                            sendBroadcast(broadcastIntent);
                        }
						if (saveAfterExpanding) {
							savePlaylist(expandedPlaylist, fileName);
						}
					}
				}
			}
		}
	}

    private Playlist loadPlaylist(String fileName, long maxAgeMillis) {
        long now;
        long fileAge;
        fileStore = new PlaylistFileStore();
        Playlist playlist = null;
        if (fileStore != null) {
            try {
                now = System.currentTimeMillis();
                fileStore.load(this, fileName);
                if (fileStore.isCancelled() || fileStore.hasFailed()) {
                    //cancelled or errored i.e. exit with playlist = null
                } else {
                    fileAge = now - fileStore.timestamp;
                    if (maxAgeMillis <= 0L || (fileAge >= 0L && fileAge <= maxAgeMillis)) {
                        //recently stored so no need for update
                        playlist = fileStore.createPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        //too old so need update
                        setStatus(PlaylistStatus.STALE);
                    }
                }
            } catch (FileNotFoundException e) {
                //no such stored playlist so need to get it
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist;
    }

	private void setStatus(PlaylistStatus newStatus) {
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

	static PlaylistStatus getStatus(ContextWrapper contextWrapper) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = contextWrapper.getSharedPreferences("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager", Context.MODE_PRIVATE);
		if (prefs != null && prefs.contains("STATUS")) {
			String statusName = prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name());
			status = PlaylistStatus.valueOf(statusName);
		}
		return status;
	}

	static boolean isLoadingOrExpanding(ContextWrapper contextWrapper) {
		PlaylistStatus status = getStatus(contextWrapper);
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}

	static boolean isSavingOrExpanding(ContextWrapper contextWrapper) {
		PlaylistStatus status = getStatus(contextWrapper);
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}

	static boolean isExpanding(ContextWrapper contextWrapper) {
		PlaylistStatus status = getStatus(contextWrapper);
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
		if (intent != null && "com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.action.CANCEL".equals(intent.getAction())) {
			cancelRequested = true;
			if (fileStore != null) {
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
		if (status != PlaylistStatus.SAVING) {
			//not saving so safe to kill
			if (fileStore != null && (fileStore.isPending() || fileStore.isRunning())) {
				fileStore.state = TaskState.CANCELLED;
			}
		}
		if (expander != null && (expander.isPending() || expander.isRunning())) {
			expander.cancel();
		}
		super.onDestroy();
	}

	private void savePlaylist(Playlist playlist, String fileName) {
		if (playlist == null || fileName == null || "".equals(fileName)) {
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(fileName, null);
		} else {
			setStatus(PlaylistStatus.SAVING);
			boolean error = true;
			fileStore = new PlaylistFileStore(playlist);
			if (fileStore != null) {
				try {
					fileStore.save(this, fileName);
                    setStatus(PlaylistStatus.SAVED);
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.PLAYLIST_SAVED");
                    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    broadcastIntent.putExtra("com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME", fileName);
                    sendBroadcast(broadcastIntent);
                    error = false;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (error) {
				setStatus(PlaylistStatus.ERROR_SAVING);
				broadcastError(fileName, null);
			}
		}
	}

	private void broadcastError(String fileName, String playlistId) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.mivorio.dev526925.app504111.Audio74663.PlaylistManager.broadcast.ERROR");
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

}
