/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread,
 * against one playlist held in a static field so it outlives each short-lived service instance.
 * Each request updates a status that is kept both in a field and in shared preferences, so the
 * static query helpers can read it without a running service. Results go out as broadcasts, and
 * error broadcasts carry the current status name, so setStatus must run before broadcastError.
 * CANCEL is handled in onStartCommand on the main thread, which sets flags that the worker checks
 * after loading or building.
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
 *     Background Service class from which you can perform operations on an
 *     instance of the Playlist class in a background thread. That includes
 *     * loading a Playlist from a file
 *     * saving the Playlist to a file
 *     * expanding the Playlist.
 *
 *     In order to listen for success or failure messages from the
 *     PlaylistManager you must register your Activity to listen for the following
 *     events broadcast by the playlistManager:
 *
 *     com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.broadcast.PLAYLIST_LOADED
 *     com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED
 *     com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.broadcast.PLAYLIST_SAVED
 *     com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.broadcast.PLAYLIST_EXPANDED
 *     com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.broadcast.ERROR
 **/
	public class Audio74658_PlaylistManager extends IntentService { 
	/**
	 * Holds the last loaded or expanded playlist; LOAD and EXPAND replace it and SAVE writes it
	 * out.
	 */
	private static Playlist					currentPlaylist;
	/**
	 * These fields are volatile because the worker thread writes them while onStartCommand and
	 * onDestroy read them on the main thread.
	 */
	private volatile PlaylistFileStore		playlistStore;
	/**
	 * Only a CANCEL intent sets this, and nothing clears it, so any later LOAD or EXPAND handled
	 * by this instance reports cancellation.
	 */
	private volatile boolean				cancelled;
	private volatile PlaylistStatus			status					= PlaylistStatus.UNKNOWN;
	private volatile PlaylistExpander		playlistExpander;
	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}
	/**
	 * Returns UNKNOWN when nothing has been stored yet. valueOf only works because setStatus
	 * always stores an enum constant's name().
	 */
	static PlaylistStatus readStatus( ContextWrapper contextWrapper ) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = contextWrapper.getSharedPreferences( "com.mivorio.dev526925.app504111.Audio74658.PlaylistManager", Context.MODE_PRIVATE );
		if( prefs != null && prefs.contains( "STATUS" ) ) {
			status = PlaylistStatus.valueOf( prefs.getString( "STATUS", PlaylistStatus.UNKNOWN.name() ) );
		}
		return status;
	}
	static void setCurrentPlaylist( Playlist playlist ) {
		Audio74658_PlaylistManager.currentPlaylist = playlist;
	}
	public Audio74658_PlaylistManager() {
		super( "Audio74658_PlaylistManager" );
	}
	/**
	 * Returns the playlist only when the file loads without cancellation or failure and is fresh
	 * enough; in every other case it returns null and the status says why.
	 */
	private Playlist loadPlaylist( String filename, long maxAge ) {
		Playlist playlist = null;
		playlistStore = new PlaylistFileStore();
		if( playlistStore != null ) {
			try {
				// The time is taken before the load, so the time spent reading the file does not
				// count toward the file's age.
				long now = System.currentTimeMillis();
				playlistStore.load( this, filename );
				if( !playlistStore.isCancelled() && !playlistStore.hasFailed() ) {
					long age = ( now - playlistStore.timestamp );
					// A maxAge of zero or less turns the age check off. A negative age means a
					// timestamp in the future and counts as stale. With maxAge 86400000 and a file
					// saved 25 hours ago, age is 90000000, so the status becomes STALE and null is
					// returned.
					if( maxAge > 0 && ( age < 0 || age > maxAge ) ) {
						setStatus( PlaylistStatus.STALE );
					} else {
						playlist = playlistStore.createPlaylist( this );
						setStatus( PlaylistStatus.FRESH );
					}
				}
			} catch( FileNotFoundException fnfe ) {
				setStatus( PlaylistStatus.NOT_FOUND );
			} catch( IOException ioe ) {
				ioe.printStackTrace();
				setStatus( PlaylistStatus.ERROR_LOADING );
			}
		}
		return playlist;
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public void onDestroy() {
		// A save in progress is left to finish so the file is not cut off. Pending or running
		// loads are marked cancelled through their state field, and an expansion is cancelled
		// through cancel().
		if( status != PlaylistStatus.SAVING ) {
			if( playlistStore != null ) {
				if( playlistStore.isPending() || playlistStore.isRunning() ) {
					playlistStore.state = TaskState.CANCELLED;
				}
			}
		}
		if( playlistExpander != null ) {
			if( playlistExpander.isPending() || playlistExpander.isRunning() ) {
				playlistExpander.cancel();
			}
		}
		super.onDestroy();
	}
	@Override
	protected void onHandleIntent( Intent intent ) {
		if( intent != null ) {
			String action = intent.getAction();
			if( "com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.action.LOAD".equals( action ) ) {
				setStatus( PlaylistStatus.LOADING );
				String filename = intent.getStringExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME" );
				// If the caller gives no max age, 86400000 ms, which is 24 hours, is used.
				long maxAgeMillisecs = intent.getLongExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L );
				if( filename == null || "".equals( filename ) ) {
					setStatus( PlaylistStatus.ERROR_LOADING );
					broadcastError( filename, null );
				} else {
					Playlist playlist = loadPlaylist( filename, maxAgeMillisecs );
					// Cancellation wins even when a playlist was loaded, so a cancelled load never
					// replaces currentPlaylist.
					if( cancelled || ( playlistStore != null && playlistStore.isCancelled() )
							|| ( playlistExpander != null && playlistExpander.isCancelled() ) ) {
						setStatus( PlaylistStatus.CANCELLED_LOADING );
						broadcastError( filename, null );
					} else {
						if( playlist != null ) {
							if( playlist != null ) {
								Intent broadcast = new Intent();
								broadcast.setAction( "com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.broadcast.PLAYLIST_LOADED" );
								broadcast.addCategory( Intent.CATEGORY_DEFAULT );
								// currentPlaylist is set before the broadcast goes out, so
								// receivers calling getCurrentPlaylist see the new playlist. The
								// status stays FRESH from loadPlaylist.
								currentPlaylist = playlist;
								broadcast.putExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME", filename );
								sendBroadcast( broadcast );
							}
						} else {
							// This path covers STALE, NOT_FOUND and ERROR_LOADING, and also a load
							// that ended without an exception, which leaves the status at LOADING.
							// The status name tells receivers which case happened.
							Intent broadcast = new Intent();
							broadcast.setAction( "com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED" );
							broadcast.addCategory( Intent.CATEGORY_DEFAULT );
							broadcast.putExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS", status.name() );
							broadcast.putExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME", filename );
							sendBroadcast( broadcast );
						}
					}
				}
			} else if( "com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.action.EXPAND".equals( action ) ) {
				setStatus( PlaylistStatus.EXPANDING );
				Playlist playlist = currentPlaylist;
				if( playlist == null ) {
					setStatus( PlaylistStatus.ERROR_EXPANDING );
					broadcastError( null, null );
				} else {
					// The id is captured up front so that error broadcasts name the playlist the
					// caller asked to expand.
					String originalPlaylistId = playlist.getId();
					Playlist expandedPlaylist = null;
					// Each of these extras must name a string-array resource. getStringArray is
					// called on all four ids, including the default of 0.
					int filesResourceId = intent.getIntExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.FILES_RES_ID", 0 );
					int titlesResourceId = intent.getIntExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.TITLES_RES_ID", 0 );
					int descriptionsResourceId = intent.getIntExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0 );
					int trackTypesResourceId = intent.getIntExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0 );
					String expandedPlaylistFilename = intent.getStringExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME" );
					// A missing filename is null, not "", so it passes this test; savePlaylist
					// then turns it into ERROR_SAVING.
					boolean doSave = !"".equals( expandedPlaylistFilename )
							&& intent.getBooleanExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false );
					if( cancelled ) {
						setStatus( PlaylistStatus.CANCELLED_EXPANDING );
						broadcastError( null, playlist.getId() );
					} else {
						Resources resources = null;
						if( playlist != null && ( resources = getResources() ) != null ) {
							// The expander copies the title, description, image and play order
							// from the current playlist, then adds tracks from the four arrays,
							// which are read as parallel lists.
							playlistExpander = new PlaylistExpander( playlist.getId(), playlist.getTitle() );
							if( playlistExpander != null ) {
								String[] files = resources.getStringArray( filesResourceId );
								String[] titles = resources.getStringArray( titlesResourceId );
								String[] descriptions = resources.getStringArray( descriptionsResourceId );
								String[] trackTypes = resources.getStringArray( trackTypesResourceId );
								expandedPlaylist = playlistExpander
										.setTitle( playlist.getTitle() )
										.setDescription( playlist.getDescription() )
										.setImage( playlist.getImage() )
										.setPlayOrder( playlist.getPlayOrder() )
										.addTracks( files, titles, descriptions, trackTypes )
										.build();
							}
						}
					}
					// There are three outcomes. An expander cancelled by CANCEL or onDestroy gives
					// CANCELLED_EXPANDING. If the cancelled flag was set before building, it was
					// already reported above. Any other null result gives ERROR_EXPANDING.
					if( playlistExpander == null || !playlistExpander.isCancelled() ) {
						if( expandedPlaylist != null ) {
							setStatus( PlaylistStatus.EXPANDED );
							if( expandedPlaylist != null ) {
								Intent broadcast = new Intent();
								broadcast.setAction( "com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.broadcast.PLAYLIST_EXPANDED" );
								broadcast.addCategory( Intent.CATEGORY_DEFAULT );
								// The expanded playlist replaces the original before the
								// broadcast, which carries the new id.
								currentPlaylist = expandedPlaylist;
								broadcast.putExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.getId() );
								sendBroadcast( broadcast );
							}
							// The save runs after the EXPANDED broadcast, so receivers may see
							// EXPANDED and then SAVED or ERROR.
							if( doSave ) {
								savePlaylist( expandedPlaylist, expandedPlaylistFilename );
							}
						} else if( cancelled ) {
							// Already reported as cancelled
						} else {
							setStatus( PlaylistStatus.ERROR_EXPANDING );
							broadcastError( null, originalPlaylistId );
						}
					} else {
						setStatus( PlaylistStatus.CANCELLED_EXPANDING );
						broadcastError( null, originalPlaylistId );
					}
				}
			} else if( "com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.action.SAVE".equals( action ) ) {
				// Setting SAVING first stops onDestroy from cancelling the store while it writes.
				// If currentPlaylist is null, savePlaylist reports ERROR_SAVING.
				setStatus( PlaylistStatus.SAVING );
				savePlaylist( currentPlaylist, intent.getStringExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME" ) );
			} else if( "com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.action.CANCEL".equals( action ) ) {
// Cancellation is actually handled in onStartCommand()
			}
		}
	}
	@Override
	public int onStartCommand( Intent intent, int flags, int startId ) {
		// This runs on the main thread before the intent is queued, so CANCEL reaches a load or
		// expansion that the worker is busy with. The CANCEL intent is still passed to super and
		// reaches onHandleIntent, which does nothing with it.
		if( intent != null && "com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.action.CANCEL".equals( intent.getAction() ) ) {
			cancelled = true;
			if( playlistStore != null ) {
				playlistStore.state = TaskState.CANCELLED;
			}
			if( playlistExpander != null ) {
				playlistExpander.cancel();
			}
			this.stopSelf();
		}
		return super.onStartCommand( intent, flags, startId );
	}
	/**
	 * A null playlist, a null or empty filename and an IOException all end with ERROR_SAVING and
	 * an ERROR broadcast that carries the filename.
	 */
	private void savePlaylist( Playlist playlist, String filename ) {
		boolean success = false;
		if( playlist != null && filename != null && !"".equals( filename ) ) {
			setStatus( PlaylistStatus.SAVING );
			// The store is put in the shared field so onDestroy and onStartCommand can see it;
			// SAVING keeps onDestroy from cancelling it.
			playlistStore = new PlaylistFileStore( playlist );
			if( playlistStore != null ) {
				try {
					playlistStore.save( this, filename );
					success = true;
					setStatus( PlaylistStatus.SAVED );
					Intent broadcast = new Intent();
					broadcast.setAction( "com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.broadcast.PLAYLIST_SAVED" );
					broadcast.addCategory( Intent.CATEGORY_DEFAULT );
					broadcast.putExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME", filename );
					sendBroadcast( broadcast );
				} catch( IOException ioe ) {
					ioe.printStackTrace();
				}
			}
		}
		if( !success ) {
			setStatus( PlaylistStatus.ERROR_SAVING );
			broadcastError( filename, null );
		}
	}
	/**
	 * commit() writes synchronously, so the stored status is current before the caller goes on to
	 * broadcast, and another component that reads it afterwards gets the same value.
	 */
	private void setStatus( PlaylistStatus status ) {
		this.status = status;
		SharedPreferences prefs = getSharedPreferences( "com.mivorio.dev526925.app504111.Audio74658.PlaylistManager", Context.MODE_PRIVATE );
		if( prefs != null ) {
			SharedPreferences.Editor editor = prefs.edit();
			if( editor != null ) {
				editor.putString( "STATUS", status.name() );
				editor.commit();
			}
		}
	}
	/**
	 * The status name is always included; the filename and playlist id are added only when given.
	 */
	private void broadcastError( String filename, String playlistId ) {
		Intent broadcast = new Intent();
		broadcast.setAction( "com.mivorio.dev526925.app504111.Audio74658.PlaylistManager.broadcast.ERROR" );
		broadcast.addCategory( Intent.CATEGORY_DEFAULT );
		broadcast.putExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.STATUS", status.name() );
		if( filename != null ) {
			broadcast.putExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.FILENAME", filename );
		}
		if( playlistId != null ) {
			broadcast.putExtra( "com.mivorio.dev526925.app504111.PlaylistManager.extra.PLAYLIST_ID", playlistId );
		}
		sendBroadcast( broadcast );
	}
	/**
	 * These helpers read the stored status, not the field. A status stays stored after the service
	 * or process ends, so a run that stopped mid-load still reads as LOADING.
	 */
	static boolean isLoadingOrExpanding( ContextWrapper contextWrapper ) {
		PlaylistStatus status = readStatus( contextWrapper );
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}
	static boolean isSavingOrExpanding( ContextWrapper contextWrapper ) {
		PlaylistStatus status = readStatus( contextWrapper );
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}
	static boolean isExpanding( ContextWrapper contextWrapper ) {
		return readStatus( contextWrapper ) == PlaylistStatus.EXPANDING;
	}
}
