/*
 * Sends Audio74660_PlaylistManager the intents it handles and records each broadcast as "ACTION
 * STATUS". Setup installs a prototype playlist as current. Most tests call onHandleIntent directly
 * on the test thread and then drain the main looper to collect the broadcasts. The tests cover
 * load failures, expanding resource arrays into a saved playlist, fresh or stale reloads, and
 * cancelling a load blocked on a named pipe.
 */
package com.mivorio.dev526925.app504111;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sends Audio74660_PlaylistManager the intents the screen sends and reads its broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest {
	/**
	 * Actions and broadcasts use this prefix, which contains "Audio74660."; extras use EXTRA,
	 * which does not.
	 */
	static final String PM = "com.mivorio.dev526925.app504111.Audio74660.PlaylistManager.";
	static final String EXTRA = "com.mivorio.dev526925.app504111.PlaylistManager.extra.";

	final Application app = RuntimeEnvironment.getApplication();
	final List<String> broadcasts = new ArrayList<>();
	Audio74660_PlaylistManager service;

	@Before
	public void setUp() {
		IntentFilter filter = new IntentFilter();
		for (String action : new String[] {"PLAYLIST_LOADED", "PLAYLIST_NOT_LOADED", "PLAYLIST_EXPANDED", "PLAYLIST_SAVED", "ERROR"})
			filter.addAction(PM + "broadcast." + action);
		// Broadcasts carrying the default category still match, because a filter must list every
		// category an intent carries.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				// The extra 10 characters strip "broadcast.", so a loaded playlist shows as
				// "PLAYLIST_LOADED null" when no status extra is sent.
				broadcasts.add(intent.getAction().substring(PM.length() + 10) + " " + intent.getStringExtra(EXTRA + "STATUS"));
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);
		service = Robolectric.buildService(Audio74660_PlaylistManager.class).create().get();
		// The prototype, with id "main", repeat ALL_TRACKS and SHUFFLE order, is what later saves
		// and expansions are compared against.
		Audio74660_PlaylistManager.setCurrentPlaylist(new PlaylistExpander("main", "Main").setDescription("The app's playlist")
				.setRepeatMode(RepeatMode.ALL_TRACKS).setPlayOrder(PlayOrder.SHUFFLE).build());
	}

	Intent action(String name, String fileName) {
		return new Intent(PM + "action." + name).putExtra(EXTRA + "FILENAME", fileName);
	}

	Intent expand(String fileName) {
		// The four resource arrays are read index by index into tracks, and the save flag makes
		// the expansion also write the file, hence the two broadcasts expected.
		return action("EXPAND", fileName).putExtra(EXTRA + "FILES_RES_ID", R.array.playlist_files)
				.putExtra(EXTRA + "TITLES_RES_ID", R.array.playlist_titles)
				.putExtra(EXTRA + "DESCRIPTIONS_RES_ID", R.array.playlist_descriptions)
				.putExtra(EXTRA + "TRACK_TYPES_RES_ID", R.array.playlist_track_types)
				.putExtra(EXTRA + "SAVE_AFTER_EXPANDING", true);
	}

	/** Runs the intent as the service's worker does and returns the broadcasts it sent. */
	String handle(Intent intent) {
		service.onHandleIntent(intent);
		return received();
	}

	String received() {
		// Broadcasts are queued on the paused main looper and reach the receiver only when it is
		// idled. The list is cleared so each call returns only its own broadcasts.
		shadowOf(Looper.getMainLooper()).idle();
		String result = broadcasts.toString();
		broadcasts.clear();
		return result;
	}

	static String describe(Playlist playlist) {
		// One header line and one line per track, so two playlists compare equal only if every
		// listed field matches, in order.
		StringBuilder text = new StringBuilder(playlist.getId() + "|" + playlist.getTitle() + "|" + playlist.getDescription() + "|" + playlist.getRepeatMode() + "|" + playlist.getPlayOrder());
		for (AudioItem item : playlist.getTracks())
			text.append("\n").append(item.getUrl()).append("|").append(item.getTitle()).append("|").append(item.getDescription()).append("|").append(item.getSource());
		return text.toString();
	}

	@Test
	public void missingOrDamagedFileAndEmptyNamesAreReported() throws Exception {
		// A name with no file behind it is reported as not loaded with NOT_FOUND, not as an error.
		assertEquals("[PLAYLIST_NOT_LOADED NOT_FOUND]", handle(action("LOAD", "missing.dat")));
		new PlaylistFileStore(Audio74660_PlaylistManager.getCurrentPlaylist()).save(app, "damaged.dat");
		Path damaged = app.getFileStreamPath("damaged.dat").toPath();
		// ISO-8859-1 maps bytes to chars one for one, so the round trip changes only the
		// play-order name and keeps every other byte. The unknown "SHUFFLX" is then expected to
		// fail the load.
		Files.write(damaged, new String(Files.readAllBytes(damaged), ISO_8859_1).replace("SHUFFLE", "SHUFFLX").getBytes(ISO_8859_1));
		assertEquals("[PLAYLIST_NOT_LOADED ERROR_LOADING]", handle(action("LOAD", "damaged.dat")));
		// An empty file name is expected as an ERROR broadcast, not PLAYLIST_NOT_LOADED, for both
		// load and save.
		assertEquals("[ERROR ERROR_LOADING]", handle(action("LOAD", "")));
		assertEquals("[ERROR ERROR_SAVING]", handle(action("SAVE", "")));
		// getStatus is expected to keep the outcome of the last request.
		assertEquals(PlaylistStatus.ERROR_SAVING, Audio74660_PlaylistManager.getStatus(app));
	}

	@Test
	public void expandsTheAppsArraysSavesAndLoadsFreshOrStale() throws Exception {
		Playlist prototype = Audio74660_PlaylistManager.getCurrentPlaylist();
		assertEquals("[PLAYLIST_EXPANDED null, PLAYLIST_SAVED null]", handle(expand("playlist.dat")));
		Playlist expanded = Audio74660_PlaylistManager.getCurrentPlaylist();
		// The expanded playlist is expected to count as the same as the prototype, while its
		// tracks come from the resource arrays.
		assertTrue(expanded.isSameAs(prototype));
		Resources res = app.getResources();
		String[] files = res.getStringArray(R.array.playlist_files);
		assertEquals(3, expanded.size());
		for (int i = 0; i < 3; i++) {
			AudioItem item = expanded.get(i);
			assertEquals(files[i], item.getUrl());
			assertEquals(res.getStringArray(R.array.playlist_titles)[i], item.getTitle());
			assertEquals(res.getStringArray(R.array.playlist_descriptions)[i], item.getDescription());
			assertEquals(res.getStringArray(R.array.playlist_track_types)[i], item.getSource().name());
			// With the app's arrays, only the second track is cacheable and only the third has a
			// local source; the asset check below confirms that source exists.
			assertEquals(i == 1, item.isCacheable());
			assertEquals(i == 2, item.getSource().isLocal());
		}
		assertTrue(app.getAssets().open(files[2]).read() >= 0);

		// Clearing the current playlist first shows that the LOAD really sets it from the file.
		Audio74660_PlaylistManager.setCurrentPlaylist(null);
		assertEquals("[PLAYLIST_LOADED null]", handle(action("LOAD", "playlist.dat")));
		assertEquals(PlaylistStatus.FRESH, Audio74660_PlaylistManager.getStatus(app));
		assertEquals(describe(expanded), describe(Audio74660_PlaylistManager.getCurrentPlaylist()));

		// Sleeping 20 ms makes the file older than the 10 ms maximum age passed below, so it is
		// reported as STALE and not loaded.
		Thread.sleep(20);
		assertEquals("[PLAYLIST_NOT_LOADED STALE]", handle(action("LOAD", "playlist.dat").putExtra(EXTRA + "MAX_AGE_MILLISECS", 10L)));
	}

	@Test
	public void cancelStopsARunningLoadAndExpansion() throws Exception {
		Playlist before = Audio74660_PlaylistManager.getCurrentPlaylist();
		new PlaylistFileStore(before).save(app, "playlist.dat");
		byte[] saved = Files.readAllBytes(app.getFileStreamPath("playlist.dat").toPath());
		// The load reads a named pipe and so keeps running until the test has written into it.
		File pipe = app.getFileStreamPath("pipe.dat");
		// mkfifo must exist and succeed. Reading the pipe blocks the load until data is written,
		// which gives the CANCEL a known moment to arrive.
		assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
		Thread load = new Thread(() -> {
			try {
				service.onHandleIntent(action("LOAD", "pipe.dat"));
			} finally {
				try {
					// Opening a FIFO read-write does not block, and it lets the writer's blocked
					// open complete, so the test cannot hang if the load failed early.
					new RandomAccessFile(pipe, "rw").close(); // releases the test if the load never opened the pipe
				} catch (IOException e) {
				}
			}
		});
		load.start();
		// Opening a FIFO for writing blocks until a reader has opened it, so once this returns the
		// load is inside its read.
		try (FileOutputStream out = new FileOutputStream(pipe)) { // opens once the load has opened the pipe
			// CANCEL arrives through onStartCommand, as from another caller, while the worker is
			// still blocked reading. Only after that is the saved data written, so the load sees
			// the cancel before it finishes.
			service.onStartCommand(action("CANCEL", null), 0, 2);
			out.write(saved);
		}
		load.join();
		assertEquals("[ERROR CANCELLED_LOADING]", received());
		// An expansion after CANCEL is cancelled too (the service then also reports ERROR_EXPANDING).
		assertTrue(handle(expand("playlist.dat")).startsWith("[ERROR CANCELLED_EXPANDING"));
		// Neither cancelled request may replace the current playlist.
		assertEquals(before, Audio74660_PlaylistManager.getCurrentPlaylist());
	}
}
