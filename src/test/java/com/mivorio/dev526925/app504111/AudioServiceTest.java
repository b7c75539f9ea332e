/*
 * Drives AudioService through its binder against Robolectric's media shadows and records every
 * broadcast it sends as a short string in heard, in arrival order. The main looper is paused, so
 * each test advances a virtual clock with idle() to let players prepare, tracks end and timed
 * metadata refreshes fire. Work done on real background threads, such as cache tag reads and HTTP
 * fetches, is awaited with waitFor. Each test builds a playlist through play(), then compares
 * heard, player and service state against the expected sequence.
 */
package com.mivorio.dev526925.app504111;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/** The playback service as the screen drives it: bound, given a playlist, heard through its broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {
	/**
	 * Package-qualified prefix shared by the service's action, broadcast and extra names.
	 */
	private static final String PREFIX = "com.mivorio.dev526925.app504111.";
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> heard = new ArrayList<>();
	private AudioCacheService cache;
	private ServiceController<AudioService> controller;
	private AudioService service;
	/**
	 * The create listener keeps replacing this with the newest player's shadow, so after a track
	 * change it refers to the current track's player.
	 */
	private ShadowMediaPlayer player;
	private HttpServer server;

	@Before
	public void bind() {
		// The cache service is created first and its binder is registered for bindService. When
		// AudioService binds to AudioCacheService it then receives this instance, which the tests
		// fill with cached copies.
		cache = Robolectric.buildService(AudioCacheService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioCacheService.class), cache.onBind(null));
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
		IntentFilter filter = new IntentFilter();
		for (String action : new String[] {"STATE_CHANGED", "POSITION_CHANGED", "NOW_PLAYING_TEXT_CHANGED", "ERROR"})
			filter.addAction(PREFIX + "broadcast." + action);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Each broadcast maps to one string: a state gives its name, a seek gives "at N"
				// (-1 if the extra is absent), an error gives "error msg", and anything else gives
				// "text ..." from the now-playing extra.
				heard.add(action.endsWith("STATE_CHANGED") ? intent.getStringExtra(PREFIX + "extra.STATE")
						: action.endsWith("POSITION_CHANGED") ? "at " + intent.getIntExtra(PREFIX + "extra.SEEK_POSITION", -1)
						: action.endsWith("ERROR") ? "error " + intent.getStringExtra(PREFIX + "extra.ERROR_MESSAGE")
						: "text " + intent.getStringExtra(PREFIX + "extra.NOW_PLAYING_TEXT"));
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);
		controller = Robolectric.buildService(AudioService.class).create();
		// The service is reached as a bound client reaches it, by unwrapping the ServiceBinder
		// from onBind.
		service = (AudioService) ((ServiceBinder) controller.get().onBind(null)).getService();
		// Runs whatever creation posted to the main looper, so that no test sees those broadcasts
		// or callbacks.
		idle(0);
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
	}

	private static void idle(long ms) {
		// Moves the paused looper's clock forward by ms and runs every message that falls due,
		// which is what lets shadow players prepare, play to their end and raise scheduled errors.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Waits for a request run in the background to be answered. */
	private void waitFor(String entry) throws InterruptedException {
		// Background results come from real threads, so this sleeps in real time. It gives up
		// after 200 × 25 ms, about five seconds, and after each sleep runs idle(0) so that a
		// result posted to the main thread gets delivered.
		for (int i = 0; i < 200 && !heard.contains(entry); i++) {
			Thread.sleep(25);
			idle(0);
		}
		assertTrue(heard + " lacks " + entry, heard.contains(entry));
	}

	private static void media(String url, MediaInfo info) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
	}

	/** Plays a playlist of "SOURCETYPE:url" tracks, each titled by its url. */
	private Playlist play(RepeatMode mode, String... tracks) {
		String[] urls = new String[tracks.length], types = new String[tracks.length];
		for (int i = 0; i < tracks.length; i++) {
			types[i] = tracks[i].split(":", 2)[0];
			urls[i] = tracks[i].split(":", 2)[1];
		}
		Playlist playlist = new PlaylistExpander("test", "Test").setRepeatMode(mode).addTracks(urls, urls, urls, types).build();
		// The service is told the playlist changed before play is called, so playback starts from
		// the new playlist.
		service.setPlaylist(playlist);
		service.onPlaylistChanged();
		service.play();
		return playlist;
	}

	@Test
	public void playsPausesSeeksAndFollowsAudioFocus() {
		String a = "http://127.0.0.1/a.mp3";
		// MediaInfo(duration, preparationDelay): a 60 s track that takes 100 ms to prepare, which
		// is why idle(100) below is enough to reach Playing.
		media(a, new MediaInfo(60000, 100));
		play(RepeatMode.OFF, "URI:" + a);
		idle(100);
		assertEquals("[Preparing, text " + a + ", Playing]", heard.toString());
		assertTrue(player.isReallyPlaying());
		heard.clear();

		service.pause();
		assertFalse(player.isReallyPlaying());
		// PLAY_IF_PAUSED, carrying the current item, is expected to resume the paused track.
		// Together with the pause above, that gives the first "Paused, Playing" checked below.
		controller.withIntent(new Intent(PREFIX + "audio.action.PLAY_IF_PAUSED").putExtra(PREFIX + "extra.AUDIO_ITEM", service.getCurrentItem())).startCommand(0, 1);
		service.seekTo(5000);
		idle(0);
		assertEquals(5000, service.getPosition());

		AudioFocusHelper focus = service.audioFocusHelper;
		// A transient loss pauses playback, and the GAIN after it resumes. Ducking only lowers the
		// left volume to 0.1 and sends no state broadcast, and the next GAIN brings it back to 1.
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertFalse(player.isReallyPlaying());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
		assertEquals(0.1f, player.getLeftVolume(), 0);
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(1f, player.getLeftVolume(), 0);
		idle(0);
		// Trace: pause gives Paused, the intent gives Playing, the seek gives "at 5000", the
		// transient loss gives Paused and the gain gives Playing, while ducking adds nothing.
		assertEquals("[Paused, Playing, at 5000, Paused, Playing]", heard.toString());
		assertTrue(player.isReallyPlaying());

		service.pause();
		// The next focus request is refused, so play must leave the player silent and the state
		// Paused instead of starting.
		shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
		service.play(); // focus refused, as during a call
		assertFalse(player.isReallyPlaying());
		assertEquals(PlaybackState.Paused, service.getState());
	}

	@Test
	public void movesOnAtTrackEndAsTheRepeatModeSays() {
		String a = "http://127.0.0.1/a.mp3", b = "http://127.0.0.1/b.mp3";
		media(a, new MediaInfo(1000, 100));
		media(b, new MediaInfo(1000, 100));
		Playlist playlist = play(RepeatMode.OFF, "URI:" + a, "URI:" + b);
		// Each track takes 100 ms to prepare and plays for 1000 ms, so after 1300 ms a has ended
		// and b is current.
		idle(1300);
		assertEquals(b, service.getCurrentItem().getUrl());
		// Another 1000 ms reaches b's end, and with RepeatMode.OFF the last track ending stops
		// playback.
		idle(1000);
		assertEquals(PlaybackState.Stopped, service.getState());

		// The playlist returned by play is the same object the service holds, so changing its
		// repeat mode takes effect in the running service.
		playlist.setRepeatMode(RepeatMode.ALL_TRACKS);
		service.play();
		idle(1300);
		// After 1300 ms the wrap from the last track is expected to have brought a back as
		// current.
		assertEquals(a, service.getCurrentItem().getUrl());
		playlist.setRepeatMode(RepeatMode.ONE_TRACK);
		// With ONE_TRACK, a's end after 1100 ms replays a instead of advancing.
		idle(1100);
		assertEquals(a, service.getCurrentItem().getUrl());
		assertTrue(service.isPlaying());

		// From the first track, previous is expected to wrap to the last one, and next from the
		// last to wrap to the first.
		service.previous();
		assertEquals(b, service.getCurrentItem().getUrl());
		service.next();
		assertEquals(a, service.getCurrentItem().getUrl());
	}

	@Test
	public void playsCachedCopiesAndAssetsWithTheirTagsAndReportsFailures() throws Exception {
		// Every file-descriptor source is keyed as "local file", so the cached copy and the asset,
		// both opened by descriptor, share this MediaInfo and the "Tagged" title.
		DataSource.setFileDescriptorTransform((fd, offset) -> "local file");
		DataSource local = DataSource.toDataSource("local file");
		ShadowMediaPlayer.addMediaInfo(local, new MediaInfo(1000, 100));
		ShadowMediaMetadataRetriever.addMetadata(local, MediaMetadataRetriever.METADATA_KEY_TITLE, "Tagged");
		String cached = "http://127.0.0.1/cached.mp3";
		// A 64-byte file at the cache path plus a set flag marks the url as cached, so the player
		// is expected to open the local copy; getDataSource equalling local checks this.
		File copy = new File(cache.getPath(cached));
		copy.getParentFile().mkdirs();
		Files.write(copy.toPath(), new byte[64]);
		cache.setFlag(cached, true);
		play(RepeatMode.OFF, "URI:" + cached, "ASSET:silence.wav");
		idle(100);
		// Tags are read in the background, so the "Tagged" text is waited for rather than expected
		// right away.
		waitFor("text Tagged");
		assertEquals(local, player.getDataSource());
		heard.clear();
		// The cached track's 100 ms preparation and 1000 ms playback pass, and the asset becomes
		// current.
		idle(1100);
		assertEquals("silence.wav", service.getCurrentItem().getUrl());
		waitFor("text Tagged");
		idle(1000);

		String missing = "http://127.0.0.1/missing.mp3", broken = "http://127.0.0.1/broken.mp3";
		// Setting a data source for missing throws, so that track fails before it ever plays.
		ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("no such file"));
		MediaInfo breaks = new MediaInfo(60000, 100);
		// The broken track prepares and plays, then raises an error 500 ms in. That is why
		// idle(700) after next covers 100 ms of preparation, 500 ms of play and some margin.
		breaks.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		media(broken, breaks);
		heard.clear();
		play(RepeatMode.OFF, "URI:" + missing, "URI:" + broken);
		idle(0);
		// A track that cannot be opened is expected to report Preparing and its url text, then
		// Stopped and an error, with no move to the next track.
		assertEquals("[Preparing, text " + missing + ", Stopped, error Error accessing the audio file]", heard.toString());
		heard.clear();
		service.next();
		idle(700);
		assertEquals("[Preparing, text " + broken + ", Playing, Stopped, error Error accessing the audio file]", heard.toString());
	}

	@Test
	public void streamTextFollowsItsStatusPageOrIcyTitleAndRestartsOnce() throws Exception {
		// Held in an array so the server's handler sees later changes. A null entry makes the
		// status page answer 404.
		String[] song = {"Song A"};
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/7.html", exchange -> {
			// The page body holds six numeric fields and then the song title, separated by commas,
			// the layout that MetadataTasksTest parses.
			byte[] page = song[0] == null ? new byte[0] : ("<HTML><meta http-equiv=\"Pragma\" content=\"no-cache\"></head><body>3,1,9,50,3,128," + song[0] + "</body></html>").getBytes(UTF_8);
			// A length of -1 tells HttpServer to send no body, as the 404 needs.
			exchange.sendResponseHeaders(song[0] == null ? 404 : 200, page.length == 0 ? -1 : page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		// Any other path serves an ICY stream with a metadata block every 8 bytes.
		// "StreamTitle='Icy Song';" is 23 bytes, so the length byte is (23+15)/16 = 2 (32 bytes),
		// followed by 9 zero bytes of padding and 8 more audio bytes.
		server.createContext("/", exchange -> {
			byte[] block = "StreamTitle='Icy Song';".getBytes(UTF_8);
			exchange.getResponseHeaders().add("icy-metaint", "8");
			// A length of 0 makes HttpServer send the body chunked, of any size.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(new byte[8]);
			exchange.getResponseBody().write((block.length + 15) / 16);
			exchange.getResponseBody().write(block);
			exchange.getResponseBody().write(new byte[(16 - block.length % 16) % 16 + 8]);
			exchange.close();
		});
		server.start();
		// The stream address ends in "/;stream.mp3", while the status page lives at /7.html on the
		// same host, so the service must derive the page's address from the stream's.
		String stream = "http://127.0.0.1:" + server.getAddress().getPort() + "/;stream.mp3";
		MediaInfo live = new MediaInfo(3600000, 100);
		// The server dies 70 s into playback, which sets off the single restart this test checks.
		live.scheduleErrorAtOffset(70000, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
		media(stream, live);
		// Waiting the longer of the two refresh delays guarantees one refresh has run, whichever
		// network type the service picks.
		long delay = Math.max(AudioService.METADATA_DELAY_WIFI, AudioService.METADATA_DELAY_MOBILE);

		play(RepeatMode.OFF, "STREAM:" + stream);
		idle(100);
		waitFor("text Song A");
		song[0] = "Song B";
		idle(delay);
		waitFor("text Song B");
		song[0] = null;
		// With the status page answering 404, the text is expected to fall back to the stream's
		// own ICY title.
		idle(delay);
		waitFor("text Icy Song");
		assertEquals("Icy Song", service.getNowPlayingText());

		song[0] = "Song B";
		heard.clear();
		// About 100 + 2 × delay ms have passed so far, so this brings the total to 70200 ms, past
		// the 70100 ms at which the scheduled error fires.
		idle(70100 - 2 * delay);
		waitFor("Stopped");
		// 300 ms covers the restarted player's 100 ms preparation, after which the service is
		// expected to be playing again.
		idle(300);
		assertEquals(PlaybackState.Playing, service.getState());
		// The restarted player hits the same error 70 s later. This time the service is expected
		// to stop and report an error, not restart a second time.
		idle(70000);
		waitFor("error Error accessing the audio file");
		assertEquals(PlaybackState.Stopped, service.getState());
	}
}
