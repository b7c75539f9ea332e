/*
 * Drives the player screen end to end through AppHost. The screen is launched from the manifest
 * and bound to the real AudioService and AudioCacheService, while a local HTTP server supplies a
 * stream, a file and a SHOUTcast status page. The tests cover saving and reloading the shipped
 * playlist, playback controls with their row states, clearing stale play states, and the row and
 * options menus. Each test gets a fresh host in setUp, and tearDown stops that host's server.
 */
package com.mivorio.dev526925.app504111;

import static com.mivorio.dev526925.app504111.AppHost.rows;
import static com.mivorio.dev526925.app504111.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** The player screen launched as the app is, with Robolectric as its host. */
@RunWith(RobolectricTestRunner.class)
public class Audio74660Test {
	private AppHost host;

	@Before
	public void setUp() {
		host = new AppHost();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/**
	 * Saves a three-row playlist pointing at the host's server before launching. It then waits
	 * until the list shows those rows and both service connections have reported in.
	 */
	private Audio74660 launchWithLocalPlaylist() throws Exception {
		host.savePlaylist(host.serve());
		Audio74660 screen = (Audio74660) host.launch().get();
		host.await(() -> rows(screen).size() == 3 && screen.audioServiceBound && screen.cacheServiceBound);
		return screen;
	}

	/**
	 * Names the drawable resource an image button was created from, for example "ic_pause" while
	 * playing.
	 */
	private static String icon(View button) {
		return button.getResources().getResourceEntryName(shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void firstLaunchExpandsAndSavesTheShippedPlaylistTheNextLoadsIt() throws Exception {
		ActivityController<? extends Activity> first = host.launch();
		Audio74660 screen = (Audio74660) first.get();
		// Waits until the manager's status reads SAVED and three rows show. Those rows must then
		// match the shipped title and description arrays with no state icon ("-").
		host.await(() -> Audio74660_PlaylistManager.getStatus(host.app) == PlaylistStatus.SAVED && rows(screen).size() == 3);
		String[] titles = host.app.getResources().getStringArray(R.array.playlist_titles);
		String[] descriptions = host.app.getResources().getStringArray(R.array.playlist_descriptions);
		List<String> shipped = rows(screen);
		for (int i = 0; i < 3; i++)
			assertEquals("-|" + titles[i] + "|" + descriptions[i], shipped.get(i));
		assertTrue(screen.playlist.isSameAs(host.service(AudioService.class).getPlaylist()));
		assertEquals("No track", text(screen.getWindow().getDecorView(), R.id.now_playing));

		first.pause().stop().destroy();
		// After destroy, the screen must have unregistered every receiver whose class name
		// contains "Audio74660_" and unbound both service connections.
		assertTrue(shadowOf(host.app).getRegisteredReceivers().stream().noneMatch(r -> r.broadcastReceiver.getClass().getName().contains("Audio74660_")));
		assertEquals(2, shadowOf(host.app).getUnboundServiceConnections().size());

		ListActivity second = (ListActivity) host.launch().get();
		// A second launch reads the file the first one saved, so the status reads FRESH and the
		// rows equal the first run's.
		host.await(() -> Audio74660_PlaylistManager.getStatus(host.app) == PlaylistStatus.FRESH && rows(second).size() == 3);
		assertEquals(shipped, rows(second));
	}

	@Test
	public void tappedRowPlaysAndTheControlsDriveTheService() throws Exception {
		Audio74660 screen = launchWithLocalPlaylist();
		AudioService service = host.service(AudioService.class);
		TextView nowPlaying = screen.findViewById(R.id.now_playing);
		// Tapping row 1, the file on the local server, must start playback. The await also
		// requires the now-playing label to equal the service text and the row icon to read
		// playing.
		shadowOf(screen.getListView()).performItemClick(1);
		host.await(() -> service.isPlaying() && nowPlaying.getText().toString().equals(service.getNowPlayingText())
				&& rows(screen).get(1).startsWith("playing|Local track"));
		assertTrue(service.getCurrentItem().isSameAs(screen.playlist.get(1)));
		assertTrue(nowPlaying.getText().length() > 0);
		assertEquals("ic_pause", icon(screen.findViewById(R.id.play_pause)));
		// AppHost makes every source one minute long, so advancing the looper 3.5 s must show
		// position 0:03 and seek progress of at least 3000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals("0:03", text(screen.getWindow().getDecorView(), R.id.position));
		assertTrue(((SeekBar) screen.findViewById(R.id.seek_bar)).getProgress() >= 3000);

		screen.findViewById(R.id.play_pause).performClick();
		host.await(() -> service.isPaused() && rows(screen).get(1).startsWith("paused|"));
		assertEquals("ic_play", icon(screen.findViewById(R.id.play_pause)));
		// Next moves from row 1 to row 2, so the play state must leave row 1 ("-") and appear on
		// row 2.
		screen.findViewById(R.id.next).performClick();
		host.await(() -> service.getCurrentItem().isSameAs(screen.playlist.get(2)) && rows(screen).get(2).startsWith("playing|")
				&& rows(screen).get(1).startsWith("-|"));
		screen.findViewById(R.id.repeat).performClick();
		screen.findViewById(R.id.shuffle).performClick();
		assertEquals(RepeatMode.ONE_TRACK, service.getPlaylist().getRepeatMode());
		assertEquals(PlayOrder.SHUFFLE, service.getPlaylist().getPlayOrder());
	}

	@Test
	public void noRowKeepsAPlayStateAfterARestartOrTheLastTracksEnd() throws Exception {
		Audio74660 screen = launchWithLocalPlaylist();
		// As after a restart: the cache says a row plays though nothing does; another variant's sync task clears it too
		String stream = screen.playlist.get(0).getUrl();
		screen.cacheService.setState(stream, CacheState.PLAYING);
		CacheRefreshTask2 sync = new CacheRefreshTask2();
		sync.listActivity = screen;
		// Runs the sync task's body directly on the test thread, so its effect on the cache state
		// can be checked straight after.
		sync.doInBackground(new Object[0]);
		assertEquals(CacheState.STOPPED, screen.cacheService.getState(stream));
		// Sets the stale state again, so this time the screen itself, not the task, must bring row
		// 0 back to no icon.
		screen.cacheService.setState(stream, CacheState.PLAYING);
		host.await(() -> rows(screen).get(0).startsWith("-|"));
		shadowOf(screen.getListView()).performItemClick(2);
		host.await(() -> rows(screen).get(2).startsWith("playing|"));
		// Advancing a full minute runs the one-minute bundled track to its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)); // repeat is off
		host.await(() -> host.service(AudioService.class).getState() == PlaybackState.Stopped && rows(screen).get(2).startsWith("-|"));
	}

	/**
	 * Builds a menu item whose context info names a list position, as a long-pressed row would
	 * supply, so onContextItemSelected can be called directly.
	 */
	private static MenuItem row(int id, int position) {
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		};
	}

	@Test
	public void rowMenuShowsStreamInfoDownloadsAndSetsRingtonesOptionsShowAbout() throws Exception {
		Audio74660 screen = launchWithLocalPlaylist();
		screen.onContextItemSelected(row(Audio74660.MENU_INFO, 0));
		host.await(() -> screen.infoDialogVisible);
		ScrollView info = (ScrollView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// Expected text traced from AppHost's status body "12,1,40,100,25,128,Artist - Song": 12
		// current, status 1 gives "Stream online", 40 peak, 100 max, 25 unique, 128 kbps, between
		// the row title and description.
		assertEquals("Local radio\n\nArtist - Song\n\nStream online\nListeners: 12 (25 unique)\nPeak listeners: 40\nMax listeners: 100"
				+ "\nBitrate: 128 kbps\n\nA stream served here", ((TextView) info.getChildAt(0)).getText().toString());

		screen.onContextItemSelected(row(Audio74660.MENU_DOWNLOAD, 1));
		host.await(() -> rows(screen).get(1).startsWith("cached|"));

		List<String> heard = new ArrayList<>();
		IntentFilter filter = new IntentFilter("com.mivorio.dev526925.app504111.SetRingtoneService.RINGTONE_SET");
		filter.addAction("com.mivorio.dev526925.app504111.SetRingtoneService.ERROR");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		host.app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Keeps only the action's last dotted segment, for example RINGTONE_SET.
				heard.add(intent.getAction().replaceAll(".*\\.", ""));
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);
		for (int position : new int[] {1, 2}) {
			screen.onContextItemSelected(row(Audio74660.MENU_SET_RINGTONE, position));
			// Waits for one broadcast per row before the next, so heard holds exactly position
			// entries after each pass. Row 1 is the file just downloaded and row 2 is the bundled
			// track.
			host.await(() -> heard.size() == position);
		}
		assertEquals("[RINGTONE_SET, RINGTONE_SET]", heard.toString());
		assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(host.app, RingtoneManager.TYPE_RINGTONE));

		screen.onOptionsItemSelected(new RoboMenuItem(Audio74660.MENU_ABOUT));
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertEquals("About Mivorio Audio", shadowOf(about).getTitle().toString());
		assertEquals("Version 1.0", text(shadowOf(about).getView(), R.id.app_version));
	}
}
