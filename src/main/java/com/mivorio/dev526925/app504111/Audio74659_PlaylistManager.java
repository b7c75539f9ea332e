/*
 * An IntentService that loads a playlist file, expands a loaded playlist with tracks from
 * string-array resources, and saves a playlist, each on its single worker thread, reporting every
 * outcome by broadcast. Each step writes its status to SharedPreferences as well as to a field, so
 * the static query methods can read it from any context without a service instance. The parsed
 * playlist lives in a static field: load fills it, expand replaces it and save writes it, so load
 * must succeed before expand or save has anything to work on. Cancel requests are handled on the
 * main thread in onStartCommand, ahead of any queued work.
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
 * Background IntentService that tries to find, load and parse a Playlist file.
 */
public class Audio74659_PlaylistManager extends IntentService
{
	static final String LOG_TAG = "com.mivorio.dev526925.app504111.Audio74659.PlaylistManager";

	/**
	 * Volatile because the worker thread assigns it while onStartCommand and onDestroy read it on
	 * the main thread to cancel a running load or save.
	 */
	private volatile PlaylistFileStore fileStore;
	private volatile PlaylistExpander expander;
    /**
     * Set only by a cancel request and never cleared, so it stays true for this service instance
     * and every later queued action sees it.
     */
    private volatile boolean cancelled;
	
	/**
	 * In-memory copy of the persisted status; broadcastError reads it, so callers must set the
	 * status before broadcasting.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	
	static final String ACTION_LOAD = "com.mivorio.dev526925.app504111.Audio74659.PlaylistManager.action.LOAD";

	static final String ACTION_EXPAND = "com.mivorio.dev526925.app504111.Audio74659.PlaylistManager.action.EXPAND";

	static final String ACTION_SAVE = "com.mivorio.dev526925.app504111.Audio74659.PlaylistManager.action.SAVE";
	
	static final String ACTION_CANCEL = "com.mivorio.dev526925.app504111.Audio74659.PlaylistManager.action.CANCEL";
	
	static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev526925.app504111.Audio74659.PlaylistManager.broadcast.PLAYLIST_LOADED";
	
	static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev526925.app504111.Audio74659.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	
	static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev526925.app504111.Audio74659.PlaylistManager.broadcast.PLAYLIST_SAVED";
	
	static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev526925.app504111.Audio74659.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	
	static final String BROADCAST_ERROR = "com.mivorio.dev526925.app504111.Audio74659.PlaylistManager.broadcast.ERROR";
	
	static final String EXTRA_FILENAME = "com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME";

	static final String EXTRA_FILES_RESID = "com.mivorio.dev526925.app504111.PlaylistManager.extra.FILES_RES_ID";

	static final String EXTRA_TITLES_RESID = "com.mivorio.dev526925.app504111.PlaylistManager.extra.TITLES_RES_ID";

	static final String EXTRA_DESCRIPTIONS_RESID = "com.mivorio.dev526925.app504111.PlaylistManager.extra.DESCRIPTIONS_RES_ID";

	static final String EXTRA_TRACK_TYPES_RESID = "com.mivorio.dev526925.app504111.PlaylistManager.extra.TRACK_TYPES_RES_ID";

	static final String EXTRA_SAVE_AFTER_EXPANSION = "com.mivorio.dev526925.app504111.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

	static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev526925.app504111.PlaylistManager.extra.PLAYLIST_ID";
	
	static final String EXTRA_STATUS = "com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS";

	/**
	 * A value of zero or less turns off the age check in loadPlaylist.
	 */
	static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev526925.app504111.PlaylistManager.extra.MAX_AGE_MILLISECS";

	/**
	 * The shared-preferences file name reuses the log tag, so getStatus and setStatus must both
	 * use this constant to see the same "STATUS" key.
	 */
	private static final String PREFS_NAME = LOG_TAG;

	/** The (parsed) playlist **/
	private static Playlist currentPlaylist = null;
	
	public Audio74659_PlaylistManager()
	{
		super("Audio74659_PlaylistManager");
	}

	/**
	 * Get a reference to the current parsed Playlist
     *
	 * @return the current parsed Playlist and null if a Playlist has not been parsed
	 */
	static Playlist getCurrentPlaylist()
	{
		return currentPlaylist;
	}

	/**
	 * Set a reference to the current parsed Playlist
     *
	 * @param currentPlaylist the current parsed Playlist
	 */
	static void setCurrentPlaylist(Playlist currentPlaylist)
	{
		Audio74659_PlaylistManager.currentPlaylist = currentPlaylist;
	}

	/**
	 * Get the Status of the Service
     *
	 * @param ctx activity context
	 * 
	 * @return Status of the Service
	 */
	static PlaylistStatus getStatus(ContextWrapper ctx)
	{
		// Stays UNKNOWN when nothing has been stored yet; a stored string that is not a constant
		// name makes valueOf throw IllegalArgumentException.
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		if (settings!= null && settings.contains("STATUS"))
		{
			String statusName = settings.getString("STATUS", PlaylistStatus.UNKNOWN.name());
			
			status = PlaylistStatus.valueOf(statusName);
		}
		
		return status;
	}

	/**
	 * Is the Playlist being expanded?
     *
	 * @param ctx activity context
	 * 
	 * @return True if Playlist being expanded
	 */
	static boolean isExpanding(ContextWrapper ctx)
	{
		return getStatus(ctx) == PlaylistStatus.EXPANDING;
	}

	/**
	 * Is the Playlist being loaded or expanded?
     *
	 * @param ctx activity context
	 * 
	 * @return True if the Playlist being loaded or expanded
	 */
	static boolean isLoadingOrExpanding(ContextWrapper ctx)
	{
		PlaylistStatus currentStatus = getStatus(ctx);
		
		return currentStatus == PlaylistStatus.LOADING || currentStatus == PlaylistStatus.EXPANDING;
	}

	/**
	 * Is the Playlist being saved or expanded?
     *
	 * @param ctx activity context
	 * 
	 * @return True if the Playlist being saved or expanded
	 */
	static boolean isSavingOrExpanding(ContextWrapper ctx)
	{
		PlaylistStatus currentStatus = getStatus(ctx);
		
		return currentStatus == PlaylistStatus.SAVING  || currentStatus == PlaylistStatus.EXPANDING;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}
	
	@Override
	public void onDestroy()
	{
		// A save is left running when the service is destroyed; a load is stopped by marking its
		// store cancelled directly.
		if (status != PlaylistStatus.SAVING)
		{
			// Saving should be non-cancellable....
			if (fileStore != null && (fileStore.isPending() || fileStore.isRunning()))
			{
				fileStore.state = TaskState.CANCELLED;
			}
		}
			
		// An unfinished expansion is always cancelled, whatever the status.
		if (expander != null && (expander.isPending() || expander.isRunning()))
		{
			expander.cancel();
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onHandleIntent(Intent intent)
	{
		if (intent != null)
		{
			final String action = intent.getAction();
			
			if (ACTION_LOAD.equals(action))
			{
				setStatus(PlaylistStatus.LOADING);
				
				String filename = intent.getStringExtra(EXTRA_FILENAME);
				
				// Default is 1000 * 60 * 60 * 24 = 86,400,000 ms.
				long maxAgeMillisecs = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 1000 * 60 * 60 * 24); // Default is 24 hours

				// A null filename sends an error broadcast with no filename extra, because
				// broadcastError skips null extras.
				if (filename == null || "".equals(filename))
				{
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				}
				else
				{
					Playlist playlist = loadPlaylist(filename, maxAgeMillisecs);

					// Checked after loading so that a playlist read while a cancel arrived is
					// thrown away instead of published.
					if (cancelled || (fileStore != null && fileStore.isCancelled()) || (expander != null && expander.isCancelled()))
					{
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						
						broadcastError(filename, null);
					}
					else
					{
						if (playlist != null)
						{
							if (playlist != null)
							{
								final Intent broadcastIntent = new Intent();
								broadcastIntent.setAction(BROADCAST_PLAYLIST_LOADED);
								broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

								// The shared playlist is replaced only on a successful,
								// uncancelled load.
								currentPlaylist = playlist;
								broadcastIntent.putExtra(EXTRA_FILENAME, filename);
								
								sendBroadcast(broadcastIntent);
							}
						}
						else
						{
							// The status extra carries whatever loadPlaylist left, such as STALE,
							// NOT_FOUND or ERROR_LOADING, so receivers can tell why no playlist
							// came back.
							final Intent broadcastIntent = new Intent();
							broadcastIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							broadcastIntent.putExtra(EXTRA_STATUS, status.name());
							broadcastIntent.putExtra(EXTRA_FILENAME, filename);
							
							sendBroadcast(broadcastIntent);
						}
					}
				}
			}
			else if (ACTION_EXPAND.equals(action))
			{
				setStatus(PlaylistStatus.EXPANDING);

				// Takes a local copy of the shared field so the whole expansion works on one
				// playlist even if another thread reassigns it.
				final Playlist playlist = currentPlaylist;
				
				if (playlist != null)
				{
					String playlistId = playlist.getId();

					int filesArrayResId = intent.getIntExtra(EXTRA_FILES_RESID, 0);
					
					int titlesArrayResId = intent.getIntExtra(EXTRA_TITLES_RESID, 0);

					int descriptionsArrayResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RESID, 0);

					int trackTypesArrayResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RESID, 0);

					String filename = intent.getStringExtra(EXTRA_FILENAME);

					boolean saveAfterExpanding = false;

					// A null filename passes this test, so saving can still be requested;
					// savePlaylist then rejects the null name with ERROR_SAVING.
					if (!"".equals(filename))
					{
						saveAfterExpanding = intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANSION, false);
					}
					
					String[] filesArray = null;

					String[] titlesArray = null;

					String[] descriptionsArray = null;

					String[] trackTypesArray = null;

					Playlist expandedPlaylist = null;

					// Cancelled before work began: this is the only report, and the branch at the
					// end skips cancelled to avoid a second one.
					if (cancelled)
					{
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						
						broadcastError(null, playlist.getId());
						
					}
					else if (playlist != null)
					{
						Resources resources = getResources();

						if (resources != null)
						{
							// Kept in a field so a cancel arriving in onStartCommand or onDestroy
							// can stop the build in progress.
							expander = new PlaylistExpander(playlist.getId(), playlist.getTitle());
							
							if (expander != null)
							{
								filesArray = resources.getStringArray(filesArrayResId);

								titlesArray = resources.getStringArray(titlesArrayResId);

								descriptionsArray = resources.getStringArray(descriptionsArrayResId);

								trackTypesArray = resources.getStringArray(trackTypesArrayResId);

								// Copies title, repeat mode, play order and description from the
								// loaded playlist, then adds tracks from the four arrays, which
								// are read as matching entries per track.
								expandedPlaylist = expander.setTitle(playlist.getTitle())
														   .setRepeatMode(playlist.getRepeatMode())
														   .setPlayOrder(playlist.getPlayOrder())
														   .setDescription(playlist.getDescription())
														   .addTracks(filesArray, titlesArray, descriptionsArray, trackTypesArray)
														   .build();
							}
						}
					}
					
					// Checked first, so a build that was cancelled midway reports
					// CANCELLED_EXPANDING even if it returned a playlist.
					if (expander != null && expander.isCancelled())
					{
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						
						broadcastError(null, playlistId);
					}
					else if (cancelled)
					{
						// Already reported as cancelled
					}
					else if (expandedPlaylist != null)
					{
						setStatus(PlaylistStatus.EXPANDED);
						
						if (expandedPlaylist != null)
						{
							final Intent broadcastIntent = new Intent();
							broadcastIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

							// Replacing the shared playlist means a later save writes the expanded
							// version.
							currentPlaylist = expandedPlaylist;
							broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.getId());
							
							sendBroadcast(broadcastIntent);
						}
						
						// Runs after the expanded broadcast on the same thread; the status then
						// moves on from EXPANDED to SAVED or ERROR_SAVING.
						if (saveAfterExpanding)
						{
							savePlaylist(expandedPlaylist, filename);
						}
					}
					else
					{
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						
						broadcastError(null, playlistId);
					}
				}
				else
				{
					// Expansion needs a playlist already loaded into the shared field.
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					
					broadcastError(null, null);
				}
			}
			else if (ACTION_SAVE.equals(action))
			{
				setStatus(PlaylistStatus.SAVING);
				
				// If nothing has been loaded, the playlist is null and savePlaylist reports
				// ERROR_SAVING.
				Playlist playlist = currentPlaylist;
				
				String filename = intent.getStringExtra(EXTRA_FILENAME);
				
				savePlaylist(playlist, filename);
			}
			else if (ACTION_CANCEL.equals(action))
			{
				// Handled in onStartCommand
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent != null)
		{
			// onStartCommand runs on the main thread before the intent is queued, so a cancel
			// takes effect at once instead of waiting behind queued loads or expansions.
			if (ACTION_CANCEL.equals(intent.getAction()))
			{
                cancelled = true;

                if (fileStore != null)
				{
					fileStore.state = TaskState.CANCELLED;
				}
				
				if (expander != null)
				{
					expander.cancel();
				}
				
				stopSelf();
			}
		}
				
		// Every intent, cancel included, is still passed on to be queued; onHandleIntent does
		// nothing for cancel.
		return super.onStartCommand(intent, flags, startId);
	}
	
	/*
	 * Load the playlist from a file
	 */
    private Playlist loadPlaylist(final String filename, long maxAgeMillisecs)
    {
        Playlist playlist = null;

        // A new store per load, kept in the field so a cancel can mark it.
        fileStore = new PlaylistFileStore();

        if (fileStore != null)
        {
            try
            {
                // Taken before loading so the time spent reading the file does not count toward
                // the playlist's age.
                final long now = System.currentTimeMillis();
                
                fileStore.load(this, filename);

                // A cancelled or failed store sets no status here, so the status stays LOADING and
                // the method returns null.
                if (!fileStore.isCancelled() && !fileStore.hasFailed())
                {
                	// Example: with maxAgeMillisecs 86,400,000 and a file timestamp 90,000,000 ms
                	// before now, age exceeds the limit, the status becomes STALE and no playlist
                	// is built. A timestamp in the future gives a negative age and is also treated
                	// as stale.
                	long age = now - fileStore.timestamp;
                	
                	if (maxAgeMillisecs > 0 && (age  < 0 || age > maxAgeMillisecs))
                	{
                		setStatus(PlaylistStatus.STALE);
                	}
                	else
                	{
	                    playlist = fileStore.createPlaylist(this);
	                    
	                    setStatus(PlaylistStatus.FRESH);
                	}
                }
            }
            catch (FileNotFoundException e)
            {
            	// Caught before IOException because it is a subclass; in the reverse order this
            	// handler could not be reached and the catch would not compile.
            	setStatus(PlaylistStatus.NOT_FOUND);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                
            	setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return playlist;
    }
	
	/**
	 * Save a Playlist to a file
	 */
    private void savePlaylist(final Playlist playlist, final String filename)
    {
    	// Invalid input reports ERROR_SAVING with an error broadcast and never touches the file
    	// store.
    	if (playlist == null || filename == null || "".equals(filename))
    	{
    		setStatus(PlaylistStatus.ERROR_SAVING);
    		
    		broadcastError(filename, null);
    	}
    	else
    	{
	    	setStatus(PlaylistStatus.SAVING);
	    	
            // Replaces the field, so onDestroy finds this store while the status is SAVING and
            // leaves it alone.
            fileStore = new PlaylistFileStore(playlist);
            
            if (fileStore != null)
            {
            	try
            	{
            		fileStore.save(this, filename);
    	            
    	            // SAVED and its broadcast happen only when save returns without throwing.
    	            setStatus(PlaylistStatus.SAVED);
    	            
    				final Intent broadcastIntent = new Intent();
    				broadcastIntent.setAction(BROADCAST_PLAYLIST_SAVED);
    				broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
    	
    				broadcastIntent.putExtra(EXTRA_FILENAME, filename);
    	
                    sendBroadcast(broadcastIntent);
            	}
            	catch (IOException e)
            	{
            		e.printStackTrace();
            		
            		setStatus(PlaylistStatus.ERROR_SAVING);
            		
            		broadcastError(filename, null);
            	}
            }
    	}
    }

	/**
	 * Set the Status of the Service
	 * 
	 * @param status The Status to set
	 */
    private void setStatus(PlaylistStatus status)
	{
		// The field and the stored value are updated together, so the error broadcasts and
		// getStatus report the same status.
		this.status = status;
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		if (settings != null)
		{
			SharedPreferences.Editor settingsEditor = settings.edit();

			if (settingsEditor != null)
			{
				settingsEditor.putString("STATUS", status.name());
				
				// commit writes synchronously, so getStatus called from elsewhere sees the new
				// value as soon as this returns.
				settingsEditor.commit();
			}
		}
	}

    /*
     * Broadcast an Error 
     */
	private void broadcastError(String filename, String playlistId)
	{
		final Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(BROADCAST_ERROR);
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

		broadcastIntent.putExtra(EXTRA_STATUS, status.name());
		
		// Extras are added only when given, so receivers must allow for either to be absent.
		if (filename != null) broadcastIntent.putExtra(EXTRA_FILENAME, filename);
		if (playlistId != null) broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		
		sendBroadcast(broadcastIntent);
	}
}
