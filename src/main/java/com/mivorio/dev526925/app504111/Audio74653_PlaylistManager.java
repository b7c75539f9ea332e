/*
 * Runs playlist load, expand and save requests on a background worker thread, one intent at a
 * time, and reports each outcome by broadcast. Every status change is also written to private
 * shared preferences, so the static helpers can read the latest status from any context. The most
 * recent playlist is kept in a static field shared by all instances. LOAD reads a file store and
 * keeps the result if it is fresh enough, EXPAND builds a fuller playlist from the current one
 * plus string-array resources and may save it, and SAVE writes the current playlist. CANCEL is
 * caught in onStartCommand on the main thread, before it is queued, and flags the running work as
 * cancelled.
 */
package com.mivorio.dev526925.app504111;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio74653_PlaylistManager extends IntentService
{
	/**
	 * Static, so it outlives any one service instance; a successful load or expand sets it, and
	 * both SAVE and EXPAND take it as their input.
	 */
	private static Playlist currentPlaylist = null;
	/**
	 * These fields are volatile because onStartCommand and onDestroy write them on the main thread
	 * while onHandleIntent reads them on the worker thread.
	 */
	private volatile boolean cancelled = false;
	/**
	 * In-memory copy of the value setStatus persists; broadcastError and the PLAYLIST_NOT_LOADED
	 * broadcast put its name into their extras.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN; 
	private volatile PlaylistExpander expander = null; 
	private volatile PlaylistFileStore fileStore = null;

	/**
	 * Reads the persisted status, not the instance field, so it shows the last setStatus of any
	 * instance even after the service is destroyed; it returns UNKNOWN when nothing has been
	 * stored yet.
	 */
	static PlaylistStatus getStatus( ContextWrapper contextWrapper )
	{
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = contextWrapper.getSharedPreferences( "com.mivorio.dev526925.app504111.Audio74653.PlaylistManager" , MODE_PRIVATE ); 
		if ( prefs != null && prefs.contains( "STATUS" ) )
		{
			status = PlaylistStatus.valueOf( prefs.getString( "STATUS" , PlaylistStatus.UNKNOWN.name() ) );
		}
		return status;
	}
	
	static boolean isExpanding( ContextWrapper contextWrapper )
	{
		return ( getStatus( contextWrapper ) == PlaylistStatus.EXPANDING );
	}

	static boolean isLoadingOrExpanding( ContextWrapper contextWrapper )
	{
		PlaylistStatus status = getStatus( contextWrapper );
		return ( status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING );
	}
	
	/**
	 * EXPANDING counts here too because an expand request can end by calling savePlaylist.
	 */
	static boolean isSavingOrExpanding( ContextWrapper contextWrapper )
	{
		PlaylistStatus status = getStatus( contextWrapper );
		return ( status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING );
	}

	static Playlist getCurrentPlaylist()
	{ 
		return currentPlaylist; 
	}

	static void setCurrentPlaylist( Playlist playlist )
	{ 
		currentPlaylist = playlist;
	}

	public Audio74653_PlaylistManager()
	{
		super( "Audio74653_PlaylistManager" );

	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		// While status is SAVING, the file store is left alone so a write in progress can finish;
		// the expander is cancelled in either case.
		if ( status != PlaylistStatus.SAVING )
		{
			if ( fileStore != null && ( fileStore.isPending() || fileStore.isRunning() ) )
			{
				fileStore.state = TaskState.CANCELLED;
			}
		}
		if ( expander != null && ( expander.isPending() || expander.isRunning() ) )
		{
			expander.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Returns null unless the store loads without cancel or failure and passes the age check, and
	 * it sets FRESH, STALE, NOT_FOUND or ERROR_LOADING. If the store is cancelled or fails without
	 * throwing, status stays LOADING. The new store goes into the shared field so a CANCEL can
	 * reach it.
	 */
	private Playlist loadPlaylist( String filename, long maxAge )
	{
		Playlist playlist = null;
		fileStore = new PlaylistFileStore();
		if ( fileStore != null )
		{
			try
			{
				// The time is taken before loading, so the time spent reading the file does not
				// add to the playlist's age.
				long now = System.currentTimeMillis();
				
				fileStore.load( this , filename );
				if ( !fileStore.isCancelled() && !fileStore.hasFailed() )
				{
					long savedAt = fileStore.timestamp;
					long age = now - savedAt;
					// A negative age (saved "in the future") counts as stale
					if ( maxAge <= 0 || ( age >= 0 && age <= maxAge ) )
					{
						playlist = fileStore.createPlaylist( this );
						setStatus( PlaylistStatus.FRESH );
					}
					else
					{
						setStatus( PlaylistStatus.STALE );
					}
				}

			}
			catch (FileNotFoundException e)
			{
				setStatus( PlaylistStatus.NOT_FOUND );
			}
			catch (IOException e)
			{
				e.printStackTrace();
				setStatus( PlaylistStatus.ERROR_LOADING );
			}
		}

		return playlist;
	}

	/**
	 * If the playlist is null or the filename is null or empty, nothing is written and the method
	 * goes straight to ERROR_SAVING with an error broadcast; savedOk marks the only success path.
	 */
	private void savePlaylist( Playlist playlist , String filename )
	{
		boolean savedOk = false;
		if ( playlist != null && filename != null && !"".equals( filename ) )
		{
			setStatus( PlaylistStatus.SAVING );

			fileStore = new PlaylistFileStore( playlist );
			if ( fileStore != null )
			{
				try
				{
					fileStore.save( this , filename );
					setStatus( PlaylistStatus.SAVED );
					
					Intent whatHappened = new Intent();
					whatHappened.setAction( "com.mivorio.dev526925.app504111.Audio74653.PlaylistManager.broadcast.PLAYLIST_SAVED" );
					whatHappened.addCategory( Intent.CATEGORY_DEFAULT );
					whatHappened.putExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME" , filename );
					sendBroadcast( whatHappened );
					savedOk = true;
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		if ( !savedOk )
		{
			setStatus( PlaylistStatus.ERROR_SAVING );
			broadcastError( filename , null );
		}
	}

	/**
	 * commit writes synchronously, so the new status is stored before any broadcast that follows,
	 * and a receiver calling getStatus sees it.
	 */
	private void setStatus( PlaylistStatus newStatus )
	{
		status = newStatus;
		SharedPreferences prefs = getSharedPreferences( "com.mivorio.dev526925.app504111.Audio74653.PlaylistManager" , MODE_PRIVATE ); 
		if ( prefs != null )
		{
			SharedPreferences.Editor editor = prefs.edit();
			if ( editor != null )
			{
				editor.putString( "STATUS" , newStatus.name() );
				editor.commit();
			}
		}
	}

	/**
	 * The current status goes into every error broadcast so receivers can tell which step failed;
	 * filename and id are added only when they are non-null.
	 */
	private void broadcastError( String filename , String playlistId )
	{
		Intent whatHappened = new Intent();
		whatHappened.setAction( "com.mivorio.dev526925.app504111.Audio74653.PlaylistManager.broadcast.ERROR" );
		whatHappened.addCategory( Intent.CATEGORY_DEFAULT );
		whatHappened.putExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS" , status.name() );
		if ( filename != null )
		{
			whatHappened.putExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME" , filename );
		}
		if ( playlistId != null )
		{
			whatHappened.putExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.PLAYLIST_ID" , playlistId );
		}
		sendBroadcast( whatHappened );
	}

	@Override
	protected void onHandleIntent( Intent intent )
	{
		Playlist playlist = null;

		if ( intent != null )
		{
			String action = intent.getAction();

			if ( "com.mivorio.dev526925.app504111.Audio74653.PlaylistManager.action.LOAD".equals( action ) )
			{
				setStatus( PlaylistStatus.LOADING );

				String filename = intent.getStringExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME" );
				// The default maximum age is 1000 * 60 * 60 * 24 = 86,400,000 ms, one day.
				long maxAge = intent.getLongExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.MAX_AGE_MILLISECS", 1000 * 60 * 60 * 24 );

				if ( filename != null && !"".equals( filename ) )
				{
					playlist = loadPlaylist( filename , maxAge );
					
					// Cancellation is checked after loading returns and takes precedence over a
					// result, so a playlist loaded before the cancel is dropped and
					// currentPlaylist keeps its old value.
					if ( cancelled || ( fileStore != null && fileStore.isCancelled() ) || ( expander != null && expander.isCancelled() ) )
					{
						setStatus( PlaylistStatus.CANCELLED_LOADING );
						broadcastError( filename , null );
					}
					else if ( playlist != null )
					{
						if ( playlist != null )
						{
							Intent whatHappened = new Intent();
							whatHappened.setAction( "com.mivorio.dev526925.app504111.Audio74653.PlaylistManager.broadcast.PLAYLIST_LOADED" );
							whatHappened.addCategory( Intent.CATEGORY_DEFAULT );
							currentPlaylist = playlist;
							whatHappened.putExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME" , filename );
							sendBroadcast( whatHappened );
						}
					}
					else
					{
						// Here status is whatever loadPlaylist left, such as STALE, NOT_FOUND or
						// ERROR_LOADING, or LOADING if the store was cancelled or failed without
						// throwing.
						Intent whatHappened = new Intent();
						whatHappened.setAction( "com.mivorio.dev526925.app504111.Audio74653.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED" );
						whatHappened.addCategory( Intent.CATEGORY_DEFAULT );
						whatHappened.putExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS" , status.name() );
						whatHappened.putExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME" , filename );
						sendBroadcast( whatHappened );
					}
				}
				else
				{
					setStatus( PlaylistStatus.ERROR_LOADING );
					broadcastError( filename , null );
				}
			}
			else if ( "com.mivorio.dev526925.app504111.Audio74653.PlaylistManager.action.EXPAND".equals( action ) )
			{
				setStatus( PlaylistStatus.EXPANDING );

				// Expansion works from the static current playlist; if there is none, the result
				// is ERROR_EXPANDING with neither filename nor id in the broadcast.
				Playlist prototype = currentPlaylist;
				if ( prototype != null )
				{
					String protoId = prototype.getId();
					int filesResId = intent.getIntExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.FILES_RES_ID" , Resources.ID_NULL );
					int titlesResId = intent.getIntExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.TITLES_RES_ID" , Resources.ID_NULL );
					int descsResId = intent.getIntExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.DESCRIPTIONS_RES_ID" , Resources.ID_NULL );
					int typesResId = intent.getIntExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.TRACK_TYPES_RES_ID" , Resources.ID_NULL );
					String filename = intent.getStringExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME" );
					// An empty filename turns saving off, but a null filename passes this test,
					// and savePlaylist then ends in ERROR_SAVING.
					boolean saveAfterExpanding = !"".equals( filename ) && intent.getBooleanExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.SAVE_AFTER_EXPANDING" , false );

					if ( cancelled )
					{
						setStatus( PlaylistStatus.CANCELLED_EXPANDING );
						broadcastError( null , prototype.getId() );
					}
					else if ( prototype != null )
					{
						Resources res = this.getResources();
						if ( res != null )
						{
							expander = new PlaylistExpander( prototype.getId() , prototype.getTitle() );
							if ( expander != null )
							{
								String[] files = res.getStringArray( filesResId );
								String[] titles = res.getStringArray( titlesResId );
								String[] descs = res.getStringArray( descsResId );
								String[] types = res.getStringArray( typesResId );

								playlist = expander.setDescription( prototype.getDescription() ).setRepeatMode( prototype.getRepeatMode() )
										.setPlayOrder( prototype.getPlayOrder() ).setImage( prototype.getImage() )
										.addTracks( files , titles , descs , types ).build();
							}
						}
					}

					// The expander's own cancellation is checked first; an early cancel was
					// already broadcast above, so that branch stays silent to avoid a second
					// report.
					if ( expander != null && expander.isCancelled() )
					{
						setStatus( PlaylistStatus.CANCELLED_EXPANDING );
						broadcastError(  null , protoId );
					}
					else if ( cancelled )
					{
						// Already reported as cancelled
					}
					else if ( playlist != null )
					{
						setStatus( PlaylistStatus.EXPANDED );
						if ( playlist != null )
						{
							Intent whatHappened = new Intent();
							whatHappened.setAction( "com.mivorio.dev526925.app504111.Audio74653.PlaylistManager.broadcast.PLAYLIST_EXPANDED" );
							whatHappened.addCategory( Intent.CATEGORY_DEFAULT );
							currentPlaylist = playlist;
							whatHappened.putExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.PLAYLIST_ID" , playlist.getId() );
							sendBroadcast( whatHappened );
						}
						// The save runs after the EXPANDED broadcast, so receivers get
						// PLAYLIST_EXPANDED first and then either PLAYLIST_SAVED or an error.
						if ( saveAfterExpanding )
						{
							savePlaylist( playlist , filename );
						}
					}
					else
					{
						setStatus( PlaylistStatus.ERROR_EXPANDING );
						broadcastError( null , protoId );
					}
				}
				else
				{
					setStatus( PlaylistStatus.ERROR_EXPANDING );
					broadcastError( null , null );
				}
			}
			else if ( "com.mivorio.dev526925.app504111.Audio74653.PlaylistManager.action.SAVE".equals( action ) )
			{
				// savePlaylist sets SAVING again; if no playlist has been loaded or expanded yet,
				// the request ends in ERROR_SAVING.
				setStatus( PlaylistStatus.SAVING );

				String filename = intent.getStringExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME" );
				savePlaylist( currentPlaylist , filename );
			}
			else if ( "com.mivorio.dev526925.app504111.Audio74653.PlaylistManager.action.CANCEL".equals( action ) )
			{
			}
		}
	}

	/**
	 * Intents reach onHandleIntent one at a time, so a queued CANCEL would only run after the
	 * current job ends. It is handled here instead, flagging the store and the expander that are
	 * in flight. The intent is still passed to super, where its branch in onHandleIntent does
	 * nothing.
	 */
	@Override
	public int onStartCommand( Intent intent, int flags, int startId )
	{
		if ( intent != null )
		{
			String action = intent.getAction();
			if ( "com.mivorio.dev526925.app504111.Audio74653.PlaylistManager.action.CANCEL".equals( action ) )
			{
				cancelled = true;
				if ( fileStore != null )
				{
					fileStore.state = TaskState.CANCELLED;
				}
				if ( expander != null )
				{
					expander.cancel();
				}
				stopSelf();
			}
		}
		return super.onStartCommand( intent , flags , startId );
	}
	
}
