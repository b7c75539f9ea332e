/*
 * Runs the three background metadata tasks against live local data and checks what each delivers
 * to its callback. StreamMetadataTask reads a seven-field status page, StreamInfoTask reads an ICY
 * stream's title and station name, and MetadataLoadTask reads file tags through the shadow
 * retriever. HTTP servers on ephemeral ports provide the pages and streams, and each is stopped
 * after the test. run() waits for a task's background work and then drains the main looper so that
 * its result reaches the callback.
 */
package com.mivorio.dev526925.app504111;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MetadataTasksTest {
	/**
	 * Every server started by serve is collected here so that all of them are stopped after each
	 * test, even when it fails.
	 */
	private final List<HttpServer> servers = new ArrayList<>();

	@After
	public void stopServers() {
		servers.forEach(server -> server.stop(0));
	}

	/** Starts a server answering at path; returns a stream address on it. */
	private String serve(String path, HttpHandler handler) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(path, handler);
		server.start();
		servers.add(server);
		// The returned address always names the stream path, whatever path is being served, so the
		// tasks must find any other page, such as /7.html, from this address.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/;stream.mp3";
	}

	private String statusPage(String body) throws Exception {
		return serve("/7.html", exchange -> {
			byte[] page = ("<HTML><meta http-equiv=\"Pragma\" content=\"no-cache\"></head><body>" + body + "</body></html>").getBytes(UTF_8);
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
	}

	/**
	 * The task runs on AsyncTask's executor, and get waits up to 10 s for its background work. The
	 * result reaches the callback only once the main looper is idled, through onPostExecute, and
	 * the callback stores it in result[0].
	 */
	private static <T> T run(AsyncTask<String, Void, ?> task, String address, Object[] result) throws Exception {
		task.execute(address).get(10, SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		@SuppressWarnings("unchecked") T value = (T) result[0];
		return value;
	}

	private static StreamMetadata metadata(String address) throws Exception {
		Object[] got = new Object[1];
		return run(new StreamMetadataTask(metadata -> got[0] = metadata), address, got);
	}

	@Test
	public void statusPageGivesEveryFieldAndTheSongTitle() throws Exception {
		// The fields are current, status, peak, max, unique, bitrate and title. The title "Artist
		// - Song, Live" keeps its own comma, so everything after the sixth comma counts as the
		// title.
		StreamMetadata online = metadata(statusPage("12,1,40,100,25,128,Artist - Song, Live"));
		assertEquals(12, online.getCurrentListeners());
		assertEquals(1, online.getStatus());
		assertEquals(40, online.getPeakListeners());
		assertEquals(100, online.getMaxListeners());
		assertEquals(25, online.getUniqueListeners());
		assertEquals(128, online.getBitrate());
		assertEquals("Artist - Song, Live", online.getStreamTitle());
		assertTrue(online.isOnline());

		// A status of 0 is expected to mean offline, and an empty seventh field gives an empty
		// title, not null.
		StreamMetadata down = metadata(statusPage("0,0,40,100,0,0,"));
		assertFalse(down.isOnline());
		assertEquals("", down.getStreamTitle());
	}

	@Test
	public void addressWithoutUsableStatusGivesEmpty() throws Exception {
		// This server answers only /other, so /7.html gets HttpServer's 404. assertSame expects
		// the shared empty instance, not merely an equal one.
		String noPage = serve("/other", exchange -> exchange.close());
		assertSame(StreamMetadata.empty(), metadata(noPage));
		// These two cases are a page with no commas and a page whose fields are not numbers, both
		// treated as unusable.
		assertSame(StreamMetadata.empty(), metadata(statusPage("Stream not found")));
		assertSame(StreamMetadata.empty(), metadata(statusPage("a,b,c,d,e,f,g")));
	}

	/** A stream that sends ICY metadata every 8 bytes only when asked to. */
	private String icyStream(String metadata) throws Exception {
		return serve("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			body.write(new byte[8]);
			exchange.getResponseHeaders().add("icy-name", "Test FM");
			// Metadata is sent only when the request asks for it with Icy-MetaData: 1, so a title
			// in the result shows the task sent that header.
			if (metadata != null && "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"))) {
				exchange.getResponseHeaders().add("icy-metaint", "8");
				byte[] block = metadata.getBytes(UTF_8);
				// The length byte counts 16-byte units, rounded up. The 46-byte block used below
				// gives (46+15)/16 = 3, then 48 - 46 = 2 bytes of zero padding.
				body.write((block.length + 15) / 16);
				body.write(block);
				body.write(new byte[(16 - block.length % 16) % 16]);
				body.write(new byte[8]);
			}
			exchange.sendResponseHeaders(200, body.size());
			body.writeTo(exchange.getResponseBody());
			exchange.close();
		});
	}

	private static String[] streamInfo(String address) throws Exception {
		Object[] got = new Object[1];
		return run(new StreamInfoTask((title, name) -> got[0] = new String[] {title, name}), address, got);
	}

	@Test
	public void icyStreamGivesStreamTitleAndStationName() throws Exception {
		// The title holds an apostrophe, so it is expected to end at "';" and not at the first
		// quote.
		String[] info = streamInfo(icyStream("StreamTitle='Artist - It's Live';StreamUrl='';"));
		assertEquals("Artist - It's Live", info[0]);
		assertEquals("Test FM", info[1]);

		// Without metadata there is no icy-metaint header, so the title is null while the station
		// name still comes from icy-name.
		info = streamInfo(icyStream(null));
		assertNull(info[0]);
		assertEquals("Test FM", info[1]);
	}

	private static AssetFileDescriptor file() throws Exception {
		File file = File.createTempFile("track", ".mp3");
		file.deleteOnExit();
		Files.write(file.toPath(), new byte[64]);
		// A descriptor over 64 zero bytes, from offset 0 for length 64. The content matters only
		// as a key, because the shadow retriever answers from registered metadata.
		return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, 64);
	}

	/** The source the retriever sees for afd. */
	private static DataSource source(AssetFileDescriptor afd) {
		// The metadata must be registered under the same descriptor, offset and length the
		// retriever is opened with, or it would not match.
		return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	}

	private static TrackInfo trackInfo(AssetFileDescriptor afd) throws Exception {
		TrackInfo[] got = new TrackInfo[1];
		new MetadataLoadTask(info -> got[0] = info).execute(new AssetFileDescriptor[] {afd}).get(10, SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return got[0];
	}

	@Test
	public void metadataLoadTaskReadsTheFileTags() throws Exception {
		AssetFileDescriptor tagged = file();
		DataSource source = source(tagged);
		// The assertions below pair each key with a getter: 7 with getTitle, 13 with getArtist, 1
		// with getAlbum, 8 with getYear and 6 with getGenre.
		ShadowMediaMetadataRetriever.addMetadata(source, 7, "Song");
		ShadowMediaMetadataRetriever.addMetadata(source, 13, "Album Artist");
		ShadowMediaMetadataRetriever.addMetadata(source, 1, "Album");
		ShadowMediaMetadataRetriever.addMetadata(source, 8, "1999");
		ShadowMediaMetadataRetriever.addMetadata(source, 6, "Jazz");
		TrackInfo info = trackInfo(tagged);
		assertEquals("Song", info.getTitle());
		assertEquals("Album Artist", info.getArtist());
		assertEquals("Album", info.getAlbum());
		assertEquals("1999", info.getYear());
		assertEquals("Jazz", info.getGenre());

		AssetFileDescriptor unreadable = file();
		// A retriever that throws on this source is expected to yield the shared TrackInfo.empty()
		// instance.
		ShadowMediaMetadataRetriever.addException(source(unreadable), new IllegalArgumentException("not audio"));
		assertSame(TrackInfo.empty(), trackInfo(unreadable));
	}
}
