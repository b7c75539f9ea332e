package com.mivorio.dev526925.app504111;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The playback service: plays the items of its playlist with a MediaPlayer (a cached copy,
 * a bundled asset or the item's address) while it holds audio focus, keeps the now-playing
 * text of streams and files current and broadcasts what happens.
 */
public class AudioService extends Service implements Playable, AudioFocusListener {
	/**
	 * Each mobile delay is twice its Wi-Fi counterpart, and mobile allows half the stream info
	 * failures (5 against 10).
	 */
	static final long METADATA_DELAY_WIFI = 15000;
	static final long METADATA_DELAY_MOBILE = 30000;
	static final long STREAM_INFO_DELAY_WIFI = 15000;
	static final long STREAM_INFO_DELAY_MOBILE = 30000;
	static final long STREAM_INFO_RETRY_DELAY_WIFI = 30000;
	static final long STREAM_INFO_RETRY_DELAY_MOBILE = 60000;
	static final int MAX_STREAM_INFO_FAILURES_WIFI = 10;
	static final int MAX_STREAM_INFO_FAILURES_MOBILE = 5;

	private static final String PREFIX = "com.mivorio.dev526925.app504111.";
	private static final float DUCK_VOLUME = 0.1f;

	Handler handler;
	AudioFocusHelper audioFocusHelper;
	Runnable restartRunnable;
	PlaybackState state = PlaybackState.Stopped;
	AudioItem currentItem;
	/** The stream being played, whose own (ICY) information stands in when its status page fails. */
	AudioItem fallbackSource;
	int streamInfoFailures;
	boolean restartAttempted;
	AudioCacheService cacheService;
	boolean cacheServiceBound;

	private AudioServiceConnection2 cacheConnection;
	private AudioFocusState focusState = AudioFocusState.NoFocusNoDuck;
	private MediaPlayer player;
	private boolean streaming;
	private Playlist playlist;
	/** Playlist indexes in play order, and the current place in it. */
	private List<Integer> order = new ArrayList<Integer>();
	/**
	 * -1 means the current item has no place in the play order.
	 */
	private int position = -1;
	private int playerType;
	private CancellableTask task;
	private AssetFileDescriptor tagSource;

	@Override
	public void onCreate() {
		super.onCreate();
		this.handler = new Handler();
		this.audioFocusHelper = new AudioFocusHelper(this, this);
		this.restartRunnable = new ServiceStartRunnable(this);
		this.cacheConnection = new AudioServiceConnection2(this);
		bindService(new Intent(this, AudioCacheService.class), this.cacheConnection, BIND_AUTO_CREATE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceBinder(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Resume the item paused for an interstitial ad
		if (intent != null && (PREFIX + "audio.action.PLAY_IF_PAUSED").equals(intent.getAction()) && this.state == PlaybackState.Paused
				&& this.currentItem.isSameAs((AudioItem) intent.getParcelableExtra(PREFIX + "extra.AUDIO_ITEM"))) {
			play();
		}
		// The system does not restart the service after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		cancelRequests();
		releasePlayer();
		this.audioFocusHelper.abandonFocus();
		unbindService(this.cacheConnection);
		super.onDestroy();
	}

	public Playlist getPlaylist() {
		return this.playlist;
	}

	public void setPlaylist(Playlist playlist) {
		this.playlist = playlist;
		onPlaylistChanged();
	}

	/** The playlist, its play order or repeat mode changed: lays out the play order again, keeping the current item's place. */
	public void onPlaylistChanged() {
		this.order = new ArrayList<Integer>();
		int current = -1;
		// current stays -1 when the current item is not in the new playlist. Then position becomes
		// -1, and the next play starts at the first place.
		for (int i = 0; i < this.playlist.size(); i++) {
			this.order.add(i);
			if (this.playlist.get(i).isSameAs(this.currentItem))
				current = i;
		}
		// Shuffle lays out a new order on every change, so any change reshuffles.
		if (this.playlist.getPlayOrder() == PlayOrder.SHUFFLE)
			Collections.shuffle(this.order);
		this.position = this.order.indexOf(current);
	}

	/** Kept and sent as the PLAYER_TYPE of every state broadcast. */
	public void setPlaybackMode(int playerType) {
		this.playerType = playerType;
	}

	public PlaybackState getState() {
		return this.state;
	}

	public boolean isPlaying() {
		return this.state == PlaybackState.Playing;
	}

	public boolean isPaused() {
		return this.state == PlaybackState.Paused;
	}

	/** True when the current item plays from its address, not from a cached copy or an asset. */
	public boolean isStreaming() {
		return this.streaming;
	}

	public AudioItem getCurrentItem() {
		return this.currentItem;
	}

	/** The current item's now-playing text (a stream's song, a file's tag title), else its title. */
	public String getNowPlayingText() {
		if (this.currentItem == null)
			return "";
		String text = this.currentItem.getNowPlayingText();
		return text == null || text.length() == 0 ? this.currentItem.getTitle() : text;
	}

	/** The position in ms, -1 when nothing is prepared. */
	public int getPosition() {
		return this.player != null && (isPlaying() || isPaused()) ? this.player.getCurrentPosition() : -1;
	}

	public void seekTo(int ms) {
		if (this.player != null && (isPlaying() || isPaused())) {
			this.player.seekTo(ms);
			Intent intent = new Intent(PREFIX + "broadcast.POSITION_CHANGED");
			intent.putExtra(PREFIX + "extra.SEEK_POSITION", ms);
			sendBroadcast(intent);
		}
	}

	/** Resumes the paused item, or plays the current one from the start when stopped. */
	public void play() {
		if (this.state == PlaybackState.Paused)
			startPlayer();
		else if (this.state == PlaybackState.Stopped && this.order.size() > 0)
			playAt(Math.max(this.position, 0));
	}

	/** Plays the playlist item at index. */
	public void play(int index) {
		// index is a playlist index, mapped to its place in the play order. With a shuffled order
		// [2,0,1], index 0 plays place 1.
		playAt(this.order.indexOf(index));
	}

	public void pause() {
		if (this.state == PlaybackState.Playing) {
			// Focus is given up by hand here, so the focus callback does not resume this pause.
			this.audioFocusHelper.abandonFocus();
			this.focusState = AudioFocusState.NoFocusNoDuck;
			pausePlayer();
		}
	}

	public void next() {
		// Wraps around: from place 4 of 5 to place 0. From -1 it goes to place 0.
		if (this.order.size() > 0)
			playAt((this.position + 1) % this.order.size());
	}

	public void previous() {
		if (this.order.size() > 0)
			playAt(this.position > 0 ? this.position - 1 : this.order.size() - 1);
	}

	public void onFocusGained() {
		this.focusState = AudioFocusState.Focused;
		// A focus loss without ducking left the item Paused, so regaining focus resumes it.
		if (this.state == PlaybackState.Paused)
			startPlayer();
		else if (this.state == PlaybackState.Playing)
			this.player.setVolume(1f, 1f);
	}

	public void onFocusLost(boolean canDuck) {
		this.focusState = canDuck ? AudioFocusState.NoFocusCanDuck : AudioFocusState.NoFocusNoDuck;
		if (this.state == PlaybackState.Playing) {
			if (canDuck)
				this.player.setVolume(DUCK_VOLUME, DUCK_VOLUME);
			else
				pausePlayer();
		}
	}

	/** The restart step: opens the current item once more. */
	void performStart() {
		// Marked before preparing, so a failing restart is tried only once per item.
		this.restartAttempted = true;
		prepare();
	}

	/** Asks the stream's status page for its song title. */
	void requestMetadata(String url) {
		this.task = (CancellableTask) new StreamMetadataTask(new ServiceSongListener(this)).execute(url);
	}

	void requestMetadataDelayed(String url, long delay) {
		this.handler.postDelayed(new LoadTrackTask(this, url), delay);
	}

	/** Asks the stream itself for its ICY title. */
	void requestStreamInfo(String url) {
		this.task = (CancellableTask) new StreamInfoTask(new StreamPlaybackCallback(this)).execute(url);
	}

	void requestStreamInfoDelayed(String url, long delay) {
		this.handler.postDelayed(new ClearTrackTask(this, url), delay);
	}

	void onMetadataResult() {
		endRequest();
	}

	void onStreamInfoResult() {
		endRequest();
	}

	void updateNowPlaying(String text) {
		Intent intent = new Intent(PREFIX + "broadcast.NOW_PLAYING_TEXT_CHANGED");
		intent.putExtra(PREFIX + "extra.NOW_PLAYING_TEXT", text);
		sendBroadcast(intent);
	}

	void notifyItemChanged() {
		sendBroadcast(new Intent(PREFIX + "broadcast.TRACK_CHANGED"));
	}

	/** Plays the item at position of the play order from its start. */
	private void playAt(int position) {
		// The old item's cache state must be reset before currentItem points at the new one.
		leaveItem();
		this.position = position;
		this.currentItem = this.playlist.get(this.order.get(position));
		// Each new item gets one restart attempt of its own.
		this.restartAttempted = false;
		notifyItemChanged();
		prepare();
	}

	/** Opens the current item (its cached copy, its asset or its address) and prepares it. */
	private void prepare() {
		// cancelRequests closes the old tag source, so it must run before openLocal puts a new one
		// in its place.
		cancelRequests();
		releasePlayer();
		AudioItem item = this.currentItem;
		// Only streams keep a fallback source, and only that source gets status page requests and
		// restart handling.
		this.fallbackSource = item.getSource() == SourceType.STREAM ? item : null;
		this.streamInfoFailures = 0;
		this.state = PlaybackState.Preparing;
		sendStateChanged();
		updateNowPlaying(getNowPlayingText());
		this.player = new MediaPlayer();
		this.player.setOnPreparedListener(mp -> onPrepared());
		this.player.setOnCompletionListener(mp -> onTrackEnd());
		this.player.setOnErrorListener((mp, what, extra) -> onPlayerError());
		try {
			this.tagSource = openLocal(item);
			this.streaming = this.tagSource == null;
			if (this.streaming)
				this.player.setDataSource(item.getUrl());
			else
				this.player.setDataSource(this.tagSource.getFileDescriptor(), this.tagSource.getStartOffset(), this.tagSource.getLength());
			// Preparation finishes in onPrepared, and failures arrive through onPlayerError.
			this.player.prepareAsync();
		} catch (IOException e) {
			sendError(getString(R.string.error_accessing_audio_file));
		}
	}

	/** The item's cached copy or bundled asset, or null when it plays from its address. */
	private AssetFileDescriptor openLocal(AudioItem item) throws IOException {
		String url = item.getUrl();
		// A cached copy wins over both the asset and the address. The cache is asked only while it
		// is bound.
		if (this.cacheServiceBound && this.cacheService.isCached(url)) {
			File file = new File(this.cacheService.getPath(url));
			return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, file.length());
		}
		// For a local item the url is the asset path.
		return item.getSource().isLocal() ? getAssets().openFd(url) : null;
	}

	private void onPrepared() {
		startPlayer();
		// Streams ask their status page for the song. Local copies and assets read tags from the
		// open descriptor. Remote files that are not cached get neither.
		if (this.fallbackSource != null)
			requestMetadata(this.fallbackSource.getUrl());
		else if (this.tagSource != null)
			this.task = (CancellableTask) new MetadataLoadTask(new CacheLookupCallback(this)).execute(new AssetFileDescriptor[] {this.tagSource});
	}

	/** Starts or resumes the prepared player with audio focus, ducked while the focus asks so; refused focus leaves it paused. */
	private void startPlayer() {
		// Refused focus still plays when ducking is allowed, at the duck volume.
		if (this.audioFocusHelper.requestFocus(AudioManager.AUDIOFOCUS_GAIN))
			this.focusState = AudioFocusState.Focused;
		else if (this.focusState == AudioFocusState.NoFocusNoDuck) {
			this.state = PlaybackState.Paused;
			sendStateChanged();
			return;
		}
		float volume = this.focusState == AudioFocusState.NoFocusCanDuck ? DUCK_VOLUME : 1f;
		this.player.setVolume(volume, volume);
		this.player.start();
		this.state = PlaybackState.Playing;
		sendStateChanged();
	}

	private void pausePlayer() {
		this.player.pause();
		this.state = PlaybackState.Paused;
		sendStateChanged();
	}

	/** At a track's end: the same track, the next one, the first again or stop, as the playlist's repeat mode says. */
	private void onTrackEnd() {
		RepeatMode mode = this.playlist.getRepeatMode();
		// One-track repeat prepares the same item again. From the last of 5 places, ALL_TRACKS
		// goes back to place 0 and any other mode stops.
		if (mode == RepeatMode.ONE_TRACK)
			prepare();
		else if (this.position + 1 < this.order.size())
			playAt(this.position + 1);
		else if (mode == RepeatMode.ALL_TRACKS)
			playAt(0);
		else
			stop();
	}

	/** A file's failure is reported; for a stream its status page decides whether to restart it. */
	private boolean onPlayerError() {
		cancelRequests();
		releasePlayer();
		this.state = PlaybackState.Stopped;
		if (this.fallbackSource == null)
			sendError(getString(R.string.error_accessing_audio_file));
		else
			this.task = (CancellableTask) new StreamMetadataTask(new StreamErrorListener(this)).execute(this.fallbackSource.getUrl());
		// Returning true marks the error handled, so MediaPlayer does not also call onTrackEnd.
		return true;
	}

	private void stop() {
		leaveItem();
		cancelRequests();
		releasePlayer();
		this.audioFocusHelper.abandonFocus();
		this.focusState = AudioFocusState.NoFocusNoDuck;
		this.state = PlaybackState.Stopped;
		sendStateChanged();
		// Stopping also ends the service.
		stopSelf();
	}

	/** The current item is left: its entry in the cache shows no play state any more. */
	private void leaveItem() {
		if (this.currentItem != null && this.cacheServiceBound)
			this.cacheService.setState(this.currentItem.getUrl(), CacheState.STOPPED);
	}

	void sendError(String message) {
		// The state broadcast from stop goes out before the error.
		stop();
		Intent intent = new Intent(PREFIX + "broadcast.ERROR");
		intent.putExtra(PREFIX + "extra.ERROR_MESSAGE", message);
		sendBroadcast(intent);
	}

	void sendStateChanged() {
		Intent intent = new Intent(PREFIX + "broadcast.STATE_CHANGED");
		intent.putExtra(PREFIX + "extra.STATE", this.state.name());
		intent.putExtra(PREFIX + "extra.PLAYER_TYPE", this.playerType);
		sendBroadcast(intent);
	}

	/** Cancels the running request and the delayed ones. */
	private void cancelRequests() {
		// Removes every delayed request and restart posted on this handler.
		this.handler.removeCallbacksAndMessages(null);
		if (this.task != null)
			this.task.cancel(true);
		endRequest();
	}

	/** The request is over: forgets it and closes the file it read tags from. */
	void endRequest() {
		this.task = null;
		// The tag source is closed here, whether the request finished or was cancelled.
		if (this.tagSource != null) {
			try {
				this.tagSource.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			this.tagSource = null;
		}
	}

	private void releasePlayer() {
		if (this.player != null) {
			this.player.release();
			this.player = null;
		}
	}
}
