package com.mivorio.dev526925.app504111;

import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.os.Looper;
import android.view.View;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on Robolectric as its host and prints what the screen shows, with its
 * playlist on servers on this machine: mvn -B -q test -Dtest=StartApp
 * (not one of the tests: surefire runs it only when named).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		System.setErr(new PrintStream(OutputStream.nullOutputStream())); // Robolectric reports each broadcast there
		AppHost host = new AppHost();
		host.savePlaylist(host.serve());
		ListActivity screen = (ListActivity) host.launch().get();
		// Rows appear only after the playlist loads, so wait for one before printing.
		host.await(() -> AppHost.rows(screen).size() > 0);
		print("Started", screen);
		// Position 1 is the second row, matching "Row 2" printed below.
		screen.getListView().performItemClick(null, 1, 1);
		// Wait until playback has begun so the five seconds below pass while playing.
		host.await(() -> host.service(AudioService.class).isPlaying());
		// Advances the main looper clock, running everything scheduled within those 5 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		host.await(() -> true);
		print("Row 2 tapped, 5 s later", screen);
		host.stop();
	}

	private static void print(String when, ListActivity screen) {
		View view = screen.getWindow().getDecorView();
		System.out.println("== " + when + ": " + screen.getTitle());
		System.out.println("now playing: " + AppHost.text(view, R.id.now_playing) + "  [" + AppHost.text(view, R.id.position) + "]");
		for (String row : AppHost.rows(screen))
			System.out.println("  " + row.replace('|', ' '));
	}
}
