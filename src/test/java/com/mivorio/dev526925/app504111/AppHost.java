package com.mivorio.dev526925.app504111;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric as the app's host, doing what Android does: hands the bound services their
 * binders, runs the services the app starts and delivers broadcasts. Also serves a stream
 * (with its SHOUTcast status page) and a file on 127.0.0.1.
 */
final class AppHost {
	final Application app = RuntimeEnvironment.getApplication();
	private final Map<String, ServiceController<? extends Service>> bound = new HashMap<>();
	private HttpServer server;

	AppHost() {
		// Storage must read as mounted, otherwise PreferenceFlags.isStorageAvailable reports the
		// cache as unavailable.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// MediaPlayer plays nothing here: every source lasts a minute and is ready at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Registered before any activity starts, so the screen's bindService calls receive these
		// binders.
		bind(AudioCacheService.class);
		bind(AudioService.class);
	}

	private void bind(Class<? extends Service> type) {
		Intent intent = new Intent(app, type);
		ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
		bound.put(type.getName(), controller);
		// bindService for this intent now yields this instance's binder, the same instance that
		// service() returns.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), controller.get().onBind(intent));
	}

	<T extends Service> T service(Class<T> type) {
		return type.cast(bound.get(type.getName()).get());
	}

	/** Starts the server; returns its address. */
	String serve() throws IOException {
		// Port 0 takes a free port; serve() returns the address with the chosen port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Only /7.html gets the status page; every other path gets the same short audio body.
			boolean status = exchange.getRequestURI().getPath().equals("/7.html");
			// The status parses to 12 listeners, status 1, peak 40, max 100, 25 unique and 128
			// kbps, with the title "Artist - Song".
			byte[] body = (status ? "<html><body>12,1,40,100,25,128,Artist - Song</body></html>" : "RIFF audio").getBytes(UTF_8);
			exchange.getResponseHeaders().add("Content-Type", status ? "text/html" : "audio/wav");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	void stop() {
		if (server != null)
			server.stop(0);
	}

	/** Saves the playlist file the screen loads: a stream and a file on the server, the bundled track. */
	void savePlaylist(String address) throws IOException {
		// One track per SourceType, in row order: stream, remote file, bundled asset. The tests
		// address rows by these positions.
		new PlaylistFileStore(new PlaylistExpander("local", "On this machine").addTracks(
				new String[] {address + "/stream", address + "/track.wav", "silence.wav"},
				new String[] {"Local radio", "Local track", "Bundled track"},
				new String[] {"A stream served here", "A file served here", "Comes with the app"},
				new String[] {"STREAM", "URI", "ASSET"}).build()).save(app, Audio74660.PLAYLIST_FILE);
	}

	/** Launches the manifest's launcher activity. */
	ActivityController<? extends Activity> launch() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the manifest, so this follows whichever activity is the launcher.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Runs started services and delivers broadcasts until done holds (at most 10 s). */
	void await(BooleanSupplier done) throws Exception {
		// 1000 rounds of at least 10 ms each, so about 10 s.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// The loop drains until no start is left, since running one service can start another
			// or send a broadcast.
			for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
				// A bound service receives the command on the instance already bound; any other
				// service is built fresh for each start.
				ServiceController<? extends Service> running = bound.get(intent.getComponent().getClassName());
				if (running != null) {
					if (intent.getAction() != null) // Robolectric lists each bindService as a start too
						running.withIntent(intent).startCommand(0, 1);
				}
				else
					Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create().startCommand(0, 1);
				shadowOf(Looper.getMainLooper()).idle();
			}
			if (done.getAsBoolean())
				return;
			Thread.sleep(10);
		}
		throw new AssertionError("the app did not get there");
	}

	/** The rows the screen shows: "state|title|description", the state named by its icon (ic_cached: cached). */
	static List<String> rows(ListActivity screen) {
		List<String> rows = new ArrayList<>();
		ListAdapter adapter = screen.getListView().getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, screen.getListView());
			ImageView icon = row.findViewById(R.id.icon);
			// substring(3) drops "ic_", so ic_cached becomes "cached"; a row with no drawable
			// reads "-".
			String state = icon.getDrawable() == null ? "-" : screen.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId()).substring(3);
			rows.add(state + "|" + text(row, R.id.title) + "|" + text(row, R.id.description));
		}
		return rows;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
