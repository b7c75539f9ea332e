/*
 * Tests AudioCacheService through its start intents against a local HTTP server. Each command
 * clears the heard list and sends one action intent. The service then starts a helper service,
 * which the test runs itself by taking the next started service, and the test polls heard for the
 * broadcast that reports the result. Covers download, cache hit, delete, rejection of HTML and 404
 * answers, saving and loading the cache map, and cancelling a download mid-transfer.
 */
package com.mivorio.dev526925.app504111;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

/** The cache service as the app runs it: intents in, helper services run by the test as host, broadcasts out. */
@RunWith(RobolectricTestRunner.class)
public class AudioCacheServiceTest {
	private static final String PREFIX = "com.mivorio.dev526925.app504111.";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Written from the receiver and from server threads while the test thread reads or clears
	 * them, hence copy-on-write lists.
	 */
	private final List<Intent> heard = new CopyOnWriteArrayList<>();
	private final List<String> accepts = new CopyOnWriteArrayList<>();
	/**
	 * Holds the /slow response after its first bytes until counted down, so a download can be
	 * cancelled while still running. tearDown also counts it down, so no server thread is left
	 * waiting up to 10 s.
	 */
	private final CountDownLatch release = new CountDownLatch(1);
	private HttpServer server;
	private ServiceController<AudioCacheService> controller;
	private AudioCacheService service;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			accepts.add(exchange.getRequestHeaders().getFirst("Accept"));
			exchange.getResponseHeaders().add("Content-Type", path.endsWith(".html") ? "text/html; charset=utf-8" : "audio/mpeg");
			// Paths starting with /missing get a 404 and .html paths are sent as text/html; both
			// must end in ERROR. A length of 0 makes the body chunked.
			exchange.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write("ID3 audio".getBytes());
				if (path.startsWith("/slow")) {
					out.flush();
					release.await(10, TimeUnit.SECONDS);
					out.write(new byte[20000]);
				}
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		server.start();
		IntentFilter filter = new IntentFilter();
		// Covers every broadcast the tests wait on. The default category is added because a filter
		// must list each category an intent carries for that intent to match.
		for (String action : new String[] {"DOWNLOADING", "DOWNLOADED", "ALREADY_IN_CACHE", "DELETED", "ERROR", "SAVED", "LOADED", "STATUS_CHANGE"})
			filter.addAction(PREFIX + "AudioCache.broadcast." + action);
		filter.addAction(PREFIX + "FileDownloader.broadcast.CANCELLED");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent);
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);
		controller = Robolectric.buildService(AudioCacheService.class).create();
		service = controller.get();
	}

	@After
	public void tearDown() {
		release.countDown();
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/**
	 * Clears heard first, so await only finds broadcasts caused by this command. Names are built
	 * on the shared prefix, for example DOWNLOAD with extra.FROM_URI.
	 */
	private void command(ServiceController<AudioCacheService> target, String action, String extra, String value) {
		heard.clear();
		target.withIntent(new Intent(PREFIX + "AudioCache.action." + action).putExtra(PREFIX + "extra." + extra, value)).startCommand(0, 1);
	}

	/** Runs the helper service the cache service started, as Android would. */
	private ServiceController<? extends Service> runStarted() throws Exception {
		Intent intent = shadowOf(app).getNextStartedService();
		Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
		return Robolectric.buildService(type, intent).create().startCommand(0, 1);
	}

	/**
	 * Polls up to 1000 times at 10 ms (about 10 s), idling the main looper each time so queued
	 * broadcasts are delivered. Returns the first heard intent with the action.
	 */
	private Intent await(String action) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent intent : heard)
				if (intent.getAction().equals(PREFIX + action))
					return intent;
			Thread.sleep(10);
		}
		throw new AssertionError("no " + action + " in " + heard);
	}

	@Test
	public void downloadIsCachedFoundAgainAndDeleted() throws Exception {
		String uri = url("/song.mp3");
		command(controller, "DOWNLOAD", "FROM_URI", uri);
		runStarted();
		String path = await("AudioCache.broadcast.DOWNLOADED").getStringExtra(PREFIX + "extra.TO_PATH");
		assertEquals("ID3 audio", new String(Files.readAllBytes(new File(path).toPath())));
		assertEquals("[audio/*]", accepts.toString());
		assertTrue(service.isCached(uri));
		assertEquals(CacheState.DOWNLOADED, service.getState(uri));

		command(controller, "DOWNLOAD", "FROM_URI", uri);
		assertEquals(path, await("AudioCache.broadcast.ALREADY_IN_CACHE").getStringExtra(PREFIX + "extra.TO_PATH"));
		// A cache hit answers at once with ALREADY_IN_CACHE and starts no helper service.
		assertNull(shadowOf(app).getNextStartedService());

		command(controller, "DELETE", "FROM_URI", uri);
		assertEquals(path, await("AudioCache.broadcast.DELETED").getStringExtra(PREFIX + "extra.TO_PATH"));
		assertFalse(new File(path).exists());
		assertFalse(service.isCached(uri));
		// After delete, the state reads READY and the file is gone from disk.
		assertEquals(CacheState.READY, service.getState(uri));
	}

	@Test
	public void htmlOrAnErrorAnswerEndsInErrorWithNothingCached() throws Exception {
		for (String uri : new String[] {url("/page.html"), url("/missing.mp3")}) {
			command(controller, "DOWNLOAD", "FROM_URI", uri);
			runStarted();
			await("AudioCache.broadcast.ERROR");
			assertEquals(CacheState.ERROR, service.getState(uri));
			assertFalse(service.isCached(uri));
			// getPath still yields the path the file would use, which must not exist after a
			// failed download.
			assertFalse(new File(service.getPath(uri)).exists());
		}
	}

	@Test
	public void savedMapLoadsBackWithStatesFlagsProgressAndPriority() throws Exception {
		// Sets one entry's state, flag, size 40 and priority 2 directly, plus a second entry in
		// ERROR, so the reload can be checked field by field.
		service.setState("http://a/1.mp3", CacheState.DOWNLOADED);
		service.setFlag("http://a/1.mp3", true);
		service.setItemState("http://a/1.mp3", 40, CacheState.DOWNLOADED);
		service.setPriority("http://a/1.mp3", 2);
		service.setState("http://a/2.mp3", CacheState.ERROR);
		command(controller, "SAVE_CACHE", "FILENAME", "test_cache.dat");
		runStarted();
		assertEquals("test_cache.dat", await("AudioCache.broadcast.SAVED").getStringExtra(PREFIX + "extra.FILENAME"));

		// A fresh service instance loads the file, so its values can only come from
		// test_cache.dat.
		ServiceController<AudioCacheService> other = Robolectric.buildService(AudioCacheService.class).create();
		command(other, "LOAD_CACHE", "FILENAME", "test_cache.dat");
		runStarted();
		await("AudioCache.broadcast.LOADED");
		assertEquals(CacheState.DOWNLOADED, other.get().getState("http://a/1.mp3"));
		assertTrue(other.get().isCached("http://a/1.mp3"));
		assertEquals(40, other.get().getCacheItem("http://a/1.mp3").size);
		assertEquals(2, other.get().getCacheItem("http://a/1.mp3").priority);
		assertEquals(CacheState.ERROR, other.get().getState("http://a/2.mp3"));
		assertFalse(other.get().isCached("http://a/2.mp3"));
	}

	@Test
	public void cancellingARunningDownloadSendsCancelled() throws Exception {
		String uri = url("/slow.mp3");
		command(controller, "DOWNLOAD", "FROM_URI", uri);
		ServiceController<? extends Service> downloader = runStarted();
		await("AudioCache.broadcast.DOWNLOADING");
		// The cancel shows up as a newly started intent for the downloader. The test delivers it
		// as start id 2 to the same running controller, then releases the held response.
		service.cancelDownload(uri);
		downloader.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		release.countDown();
		await("FileDownloader.broadcast.CANCELLED");
		assertEquals(CacheState.CANCELLED, service.getState(uri));
		assertFalse(service.isCached(uri));
		assertFalse(new File(service.getPath(uri)).exists());
	}
}
