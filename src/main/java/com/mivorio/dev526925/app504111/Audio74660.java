/*
 * Runs a playlist player screen. onCreate wires the views and registers four receivers, for the
 * audio service, playlist manager, cache service and ringtone broadcasts. It then binds the audio
 * and cache services and asks the playlist manager to LOAD the saved playlist. The receivers and
 * service connections call back into the package-private methods and fields here to install the
 * playlist and keep the controls, position and rows in step. onDestroy undoes the registrations
 * and bindings and sends CANCEL to the manager.
 */
package com.mivorio.dev526925.app504111;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * The player screen: the playlist, now-playing text, position and the playback controls.
 * Plays through the bound AudioService, keeps downloads in the bound AudioCacheService and
 * has Audio74660_PlaylistManager load its playlist (or expand and save the shipped one).
 */
public final class Audio74660 extends ListActivity implements View.OnClickListener {
	private static final String TAG = "Audio74660";
	/** The player type this screen hands AudioService. */
	static final int PLAYER_TYPE = 1;
	/**
	 * Every broadcast and extra name is built from this prefix, so they must match what the
	 * services send, e.g. PREFIX + "broadcast.STATE_CHANGED".
	 */
	private static final String PREFIX = "com.mivorio.dev526925.app504111.";
	/**
	 * Gives this screen's manager traffic its own namespace, e.g.
	 * ...Audio74660.PlaylistManager.broadcast.PLAYLIST_LOADED.
	 */
	private static final String PLAYLIST_MANAGER = PREFIX + "Audio74660.PlaylistManager.";
	private static final String PLAYLIST_EXTRA = PREFIX + "PlaylistManager.extra.";
	/**
	 * Every manager request carries this one name, so LOAD, EXPAND and CANCEL all refer to the
	 * same saved playlist.
	 */
	static final String PLAYLIST_FILE = "Audio74660_playlist.dat";
	static final int DIALOG_INFO = 2, DIALOG_PROGRESS = 3;
	static final int MENU_INFO = 1, MENU_DOWNLOAD = 2, MENU_CANCEL_DOWNLOAD = 3, MENU_DELETE_DOWNLOAD = 4,
			MENU_SET_RINGTONE = 5, MENU_ABOUT = 6;

	/**
	 * Null until the playback connection sets it; isSeekable, refreshControls and the context-menu
	 * handlers use their services without a check, so they must run only once these are set.
	 */
	AudioService audioService;
	/**
	 * Read through isServiceBound; the audio service receiver ignores every broadcast while this
	 * is false.
	 */
	boolean audioServiceBound;
	boolean autoPlay;
	AudioCacheService cacheService;
	boolean cacheServiceBound;
	Playlist playlist;
	String nowPlayingText;
	SeekBar seekBar;
	Runnable progressUpdater;
	View blinkView;
	boolean blinkVisible;
	AsyncTask infoTask;
	String infoTitle, infoArtist, infoAlbum, infoGenre, infoDetails, infoDescription;
	boolean infoDialogVisible;
	int infoScrollY;

	private String infoText = "";
	/**
	 * Settings the screen imposes on each playlist it installs; onClick changes them and the
	 * playlist receivers copy them over.
	 */
	private RepeatMode repeatMode = RepeatMode.OFF;
	private PlayOrder playOrder = PlayOrder.SEQUENTIAL;
	private TextView nowPlayingView, positionView;
	private ImageButton playPauseButton, repeatButton, shuffleButton;
	private RepeatingTask blinker;
	private Audio74660_AudioServiceReceiver audioServiceReceiver;
	private Audio74660_PlaylistManagerReceiver playlistManagerReceiver;
	private Audio74660_AudioCacheServiceReceiver cacheServiceReceiver;
	private Audio74660_SetRingtoneReceiver setRingtoneReceiver;
	private PlaybackServiceConnection playbackConnection;
	private CacheServiceConnection4 cacheConnection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio74660);
		this.nowPlayingView = findViewById(R.id.now_playing);
		this.positionView = findViewById(R.id.position);
		this.blinkView = this.positionView;
		// blinkView is the position text, so the pause blink and the position display are the same
		// view.
		this.blinker = new RepeatingTask(new BlinkRunnable2(this));
		this.seekBar = findViewById(R.id.seek_bar);
		this.seekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
		this.progressUpdater = new ProgressUpdater2(this);
		this.playPauseButton = findViewById(R.id.play_pause);
		this.repeatButton = findViewById(R.id.repeat);
		this.shuffleButton = findViewById(R.id.shuffle);
		for (int id : new int[] {R.id.play_pause, R.id.previous, R.id.next, R.id.repeat, R.id.shuffle})
			findViewById(id).setOnClickListener(this);
		setNowPlayingText(getString(R.string.no_track));
		setPositionText("0:00");

		// Registered before the LOAD request below, so the manager's answer cannot arrive before
		// anyone listens.
		this.audioServiceReceiver = new Audio74660_AudioServiceReceiver(this);
		register(this.audioServiceReceiver, PREFIX + "broadcast.", "STATE_CHANGED", "POSITION_CHANGED",
				"NOW_PLAYING_TEXT_CHANGED", "TRACK_CHANGED", "ERROR");
		this.playlistManagerReceiver = new Audio74660_PlaylistManagerReceiver(this);
		register(this.playlistManagerReceiver, PLAYLIST_MANAGER + "broadcast.", "PLAYLIST_LOADED",
				"PLAYLIST_NOT_LOADED", "PLAYLIST_EXPANDED", "PLAYLIST_SAVED", "ERROR");
		this.cacheServiceReceiver = new Audio74660_AudioCacheServiceReceiver();
		// This receiver has no constructor taking the screen, and its onReceive calls into the
		// field, so it is set before registering.
		this.cacheServiceReceiver.activity = this;
		register(this.cacheServiceReceiver, PREFIX + "AudioCache.broadcast.", "DOWNLOADING", "DOWNLOADED",
				"ALREADY_IN_CACHE", "CANCELLED", "DELETED", "ERROR", "SAVED", "LOADED", "STATUS_CHANGE");
		this.setRingtoneReceiver = new Audio74660_SetRingtoneReceiver(this);
		register(this.setRingtoneReceiver, PREFIX + "SetRingtoneService.", "RINGTONE_SET", "ERROR");

		this.playbackConnection = new PlaybackServiceConnection(this);
		bindService(new Intent(this, AudioService.class), this.playbackConnection, BIND_AUTO_CREATE);
		this.cacheConnection = new CacheServiceConnection4(this);
		bindService(new Intent(this, AudioCacheService.class), this.cacheConnection, BIND_AUTO_CREATE);

		// The answer comes back as one of the PLAYLIST_ broadcasts registered above.
		startService(playlistManager("LOAD"));
	}

	@Override
	protected void onDestroy() {
		// The queued position updates and the blink stop first, so neither touches the views
		// during teardown.
		this.seekBar.removeCallbacks(this.progressUpdater);
		this.blinker.stop();
		unregisterReceiver(this.audioServiceReceiver);
		unregisterReceiver(this.playlistManagerReceiver);
		unregisterReceiver(this.cacheServiceReceiver);
		unregisterReceiver(this.setRingtoneReceiver);
		unbindService(this.playbackConnection);
		unbindService(this.cacheConnection);
		startService(playlistManager("CANCEL"));
		super.onDestroy();
	}

	/**
	 * Builds one filter from a prefix and action suffixes, e.g. "...broadcast." and "ERROR" give
	 * "...broadcast.ERROR". On Android 13 and later the receiver is registered as not exported, so
	 * other apps cannot send to it; older versions use the two-argument form.
	 */
	private void register(BroadcastReceiver receiver, String prefix, String... actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions)
			filter.addAction(prefix + action);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(receiver, filter);
	}

	private Intent playlistManager(String action) {
		// An explicit intent naming the manager class, with an action such as
		// ...Audio74660.PlaylistManager.action.LOAD and the playlist file name as an extra.
		return new Intent(PLAYLIST_MANAGER + "action." + action, null, this, Audio74660_PlaylistManager.class)
				.putExtra(PLAYLIST_EXTRA + "FILENAME", PLAYLIST_FILE);
	}

	/** No saved playlist: expand the shipped one and save it. */
	void onPlaylistNotLoaded() {
		// A freshly built playlist becomes the manager's current one before EXPAND is sent with
		// the shipped resource arrays and a request to save after expanding.
		Audio74660_PlaylistManager.setCurrentPlaylist(new PlaylistExpander(TAG, getString(R.string.app_name)).build());
		startService(playlistManager("EXPAND").putExtra(PLAYLIST_EXTRA + "FILES_RES_ID", R.array.playlist_files)
				.putExtra(PLAYLIST_EXTRA + "TITLES_RES_ID", R.array.playlist_titles)
				.putExtra(PLAYLIST_EXTRA + "DESCRIPTIONS_RES_ID", R.array.playlist_descriptions)
				.putExtra(PLAYLIST_EXTRA + "TRACK_TYPES_RES_ID", R.array.playlist_track_types)
				.putExtra(PLAYLIST_EXTRA + "SAVE_AFTER_EXPANDING", true));
	}

	void onPlaylistExpandFinished() {
		if (this.playlist == null)
			((TextView) getListView().getEmptyView()).setText(R.string.no_playlist);
	}

	/** Scrolls to the track the service is on. */
	void onPlaylistLoaded() {
		AudioItem current = this.audioService == null ? null : this.audioService.getCurrentItem();
		// Putting current != null in the condition skips the loop when there is no service or no
		// track; if several rows match, the last one ends up selected.
		for (int i = 0; current != null && i < this.playlist.size(); i++)
			if (this.playlist.get(i).isSameAs(current))
				getListView().setSelection(i);
	}

	void applyPlaylist(Playlist playlist) {
		setTitle(playlist.getTitle());
		// The first playlist creates the adapter; later ones are swapped into it, so the list
		// keeps a single adapter.
		PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
		if (adapter == null)
			setListAdapter(new PlaylistAdapter(this, playlist));
		else
			adapter.setPlaylist(playlist);
	}

	void setupListView(ListView listView) {
		registerForContextMenu(listView);
	}

	void refreshPlaylistView() {
		PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/** Shows the states the cache holds and brings them up to date (CacheSyncTaskAlt). */
	void updateCacheState() {
		refreshPlaylistView();
		CacheSyncTaskAlt task = new CacheSyncTaskAlt();
		task.owner = this;
		task.execute();
	}

	RepeatMode getRepeatMode() {
		return this.repeatMode;
	}

	PlayOrder getPlayOrder() {
		return this.playOrder;
	}

	boolean isServiceBound() {
		return this.audioServiceBound;
	}

	boolean isSeekable() {
		// Needs audioService set; streams and a missing item are reported as not seekable.
		AudioItem item = this.audioService.getCurrentItem();
		return item != null && item.getSource() != SourceType.STREAM;
	}

	/** The service's state, once bound. */
	void refreshControls() {
		// Needs a bound service; empty or missing service text shows the no-track message instead.
		setPlaying(this.audioService.isPlaying());
		updatePlaybackControls();
		String text = this.audioService.getNowPlayingText();
		setNowPlayingText(text == null || text.length() == 0 ? getString(R.string.no_track) : text);
		updateSeekBar();
	}

	/** The play/pause button offers what playing or not allows. */
	void setPlaying(boolean playing) {
		this.playPauseButton.setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
	}

	void updatePlaybackControls() {
		// Repeat is highlighted for any mode but OFF, shuffle only for SHUFFLE.
		this.repeatButton.setSelected(this.repeatMode != RepeatMode.OFF);
		this.shuffleButton.setSelected(this.playOrder == PlayOrder.SHUFFLE);
	}

	void setNowPlayingText(String text) {
		this.nowPlayingText = text;
		this.nowPlayingView.setText(text);
	}

	/** Keeps the now-playing marquee running. */
	void refreshNowPlaying() {
		this.nowPlayingView.setSelected(true);
	}

	void setPositionText(String text) {
		this.positionView.setText(text);
	}

	/** Position now, then every second while playing (ProgressUpdater2). */
	void updateSeekBar() {
		// Removing before posting keeps at most one updater queued, however often this is called.
		this.seekBar.removeCallbacks(this.progressUpdater);
		this.seekBar.post(this.progressUpdater);
	}

	/** Playing (or a new playlist): position updates run, the position stops blinking. */
	void trackPlayEvent() {
		this.blinker.stop();
		// The blink may have left the view hidden, so it is forced visible.
		this.blinkView.setVisibility(View.VISIBLE);
		updateSeekBar();
	}

	/** The current track's row shows its state. */
	void refreshTrackInfo() {
		updateCacheState();
	}

	/** Paused: the position blinks. */
	void onPlaybackPaused() {
		this.blinker.start();
		updateCacheState();
	}

	void onPlaybackStopped() {
		this.blinker.stop();
		this.blinkView.setVisibility(View.VISIBLE);
		this.seekBar.removeCallbacks(this.progressUpdater);
		this.seekBar.setProgress(0);
		setPositionText("0:00");
	}

	static String formatTime(int millis) {
		// Truncates to whole seconds and does not cap minutes at 60: 125999 ms gives 125 s and
		// "2:05", and 3600000 gives "60:00"; Locale.US keeps ASCII digits.
		int seconds = millis / 1000;
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	@Override
	public void onClick(View view) {
		// Without a bound service no button does anything, repeat and shuffle included.
		if (this.audioService == null)
			return;
		int id = view.getId();
		if (id == R.id.play_pause) {
			if (this.audioService.isPlaying())
				this.audioService.pause();
			else
				this.audioService.play();
		} else if (id == R.id.previous) {
			this.audioService.previous();
		} else if (id == R.id.next) {
			this.audioService.next();
		} else if (this.playlist != null) {
			if (id == R.id.repeat)
				this.repeatMode = RepeatMode.values()[(this.repeatMode.ordinal() + 1) % RepeatMode.values().length];
			else
				this.playOrder = this.playOrder == PlayOrder.SHUFFLE ? PlayOrder.SEQUENTIAL : PlayOrder.SHUFFLE;
			// The new settings reach the playlist and the service is told; with no playlist,
			// repeat and shuffle clicks change nothing.
			this.playlist.setRepeatMode(this.repeatMode);
			this.playlist.setPlayOrder(this.playOrder);
			this.audioService.onPlaylistChanged();
			updatePlaybackControls();
		}
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		// The row position is passed to the service as the playlist index.
		if (this.audioService != null)
			this.audioService.play(position);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		// The row position indexes this.playlist directly, the same list the adapter shows.
		AudioItem item = this.playlist.get(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
		String url = item.getUrl();
		boolean cached = this.cacheService != null && this.cacheService.isCached(url);
		menu.setHeaderTitle(item.getTitle());
		menu.add(0, MENU_INFO, 0, R.string.track_information);
		// Download entries need the cache service and a cacheable item: a queued or downloading
		// track offers cancel, a cached one delete, and any other download.
		if (this.cacheService != null && item.isCacheable()) {
			CacheState state = this.cacheService.getState(url);
			if (state == CacheState.QUEUED || state == CacheState.DOWNLOADING)
				menu.add(0, MENU_CANCEL_DOWNLOAD, 0, R.string.cancel_download);
			else if (cached)
				menu.add(0, MENU_DELETE_DOWNLOAD, 0, R.string.delete_download);
			else
				menu.add(0, MENU_DOWNLOAD, 0, R.string.download);
		}
		// A ringtone needs a file on the device, so only a cached copy or a local item offers it.
		if (cached || item.getSource().isLocal())
			menu.add(0, MENU_SET_RINGTONE, 0, R.string.set_as_ringtone);
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		AudioItem item = this.playlist.get(((AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo()).position);
		String url = item.getUrl();
		switch (menuItem.getItemId()) {
		case MENU_INFO:
			showTrackInfo(item);
			return true;
		case MENU_DOWNLOAD:
			this.cacheService.download(url, false, false);
			return true;
		case MENU_CANCEL_DOWNLOAD:
			this.cacheService.cancelDownload(url);
			return true;
		case MENU_DELETE_DOWNLOAD:
			this.cacheService.deleteCached(url);
			return true;
		case MENU_SET_RINGTONE:
			startService(new Intent(this, SetRingtoneService.class)
					.putExtra(PREFIX + "extra.FILE", item.getSource().isLocal() ? url : this.cacheService.getPath(url))
					.putExtra(PREFIX + "extra.NAME", Uri.parse(url).getLastPathSegment()));
			return true;
		default:
			return super.onContextItemSelected(menuItem);
		}
	}

	/** Dialog 3 while the stream's status or the file's tags load, then dialog 2. */
	private void showTrackInfo(AudioItem item) {
		// The progress dialog goes up before any loading starts.
		showDialog(DIALOG_PROGRESS);
		String url = item.getUrl();
		// Streams take their metadata from StreamMetadataTask and never open a file.
		if (item.getSource() == SourceType.STREAM) {
			this.infoTask = new StreamMetadataTask(new StreamMetadataCallback(this, item)).execute(url);
			return;
		}
		try {
			AssetFileDescriptor file = null;
			// Local items open as assets, and remote ones only if cached, read-only from the cache
			// path with unknown length; an uncached remote item has no file and goes to
			// ShowInfoRunnable.
			if (item.getSource().isLocal())
				file = getAssets().openFd(url);
			else if (this.cacheService != null && this.cacheService.isCached(url))
				file = new AssetFileDescriptor(ParcelFileDescriptor.open(new File(this.cacheService.getPath(url)),
						ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
			if (file == null)
				runOnUiThread(new ShowInfoRunnable(this, item));
			else
				this.infoTask = new MetadataLoadTask(new TrackInfoCallback3(this, item)).execute(new AssetFileDescriptor[] {file});
		} catch (IOException e) {
			// An asset or cached file that cannot be opened ends in a toast instead of the info
			// dialog.
			runOnUiThread(new UnableToLoadToast(this));
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOG_PROGRESS) {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.getting_track_info));
			dialog.setOnCancelListener(new TaskCancelListener(this));
			return dialog;
		}
		if (id == DIALOG_INFO) {
			ScrollView scroll = new ScrollView(this);
			TextView text = new TextView(this);
			// The text is fixed when the dialog is first created and showDialog reuses it, so
			// removeInfoDialog must drop it before new info can show.
			text.setText(this.infoText);
			scroll.addView(text);
			scroll.post(new ScrollRunnable2(this, scroll));
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.track_information).setView(scroll)
					.setPositiveButton(android.R.string.ok, new DialogOkListener2(this)).create();
			dialog.setOnCancelListener(new DialogCancelListener2(this));
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_ABOUT, 0, R.string.about);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() != MENU_ABOUT)
			return super.onOptionsItemSelected(menuItem);
		AboutDialog.createAboutDialog(this).show();
		return true;
	}

	/** True while the cached copy of the track is still there. */
	boolean cachedFileExists(String url) {
		// Checks the file itself, so a path whose file is gone gives false; needs the cache
		// service bound.
		return new File(this.cacheService.getPath(url)).exists();
	}

	/** The info dialog's text from the info fields. */
	void buildInfoText() {
		StringBuilder text = new StringBuilder();
		// Null or empty fields are skipped and the rest are joined by a blank line: title "A", no
		// artist and album "B" give A, an empty line, then B.
		for (String field : new String[] {this.infoTitle, this.infoArtist, this.infoAlbum, this.infoGenre, this.infoDetails, this.infoDescription})
			if (field != null && field.length() > 0)
				text.append(text.length() > 0 ? "\n\n" : "").append(field);
		this.infoText = text.toString();
	}

	/** Drops the info dialog shown before, so that the next one shows from the top. */
	void removeInfoDialog() {
		removeDialog(DIALOG_INFO);
		this.infoScrollY = 0;
	}
}
