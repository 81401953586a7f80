/*
 * Base for the Now Playing tests. Each test gets a fresh temporary folder of sample songs, a media
 * store installed over it, and a set-up Main with the Playing tab in front. The helpers act as a
 * user would: tapping a song in QuickPlay, clicking, long-pressing, dragging bars and picking menu
 * items. They read back what the screen and the shared music service show. Every action ends by
 * idling the main looper, so posted work has run before a test checks it. advance moves the looper
 * clock forward so that playback time passes.
 */
package com.alnoria.util.musicplayer.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.service.MusicService;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

import host.MusicHost;
import host.media.MediaStoreProvider;
import host.media.SampleAudio;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** Main over the sample songs, and what a user does on and sees in its Playing tab. */
abstract class NowPlayingScreen {
	/**
	 * JUnit makes a new folder before each test and deletes it afterwards, so files deleted in one
	 * test do not reach the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Kept so tests can call rescan after changing files on disk.
	 */
	MediaStoreProvider store;
	Main main;
	/**
	 * Captured once and never reassigned; helpers look up views through it on every call, so views
	 * rebuilt after a configuration change are still found.
	 */
	NowPlaying now;

	@Before
	public void startMain() throws Exception {
		SampleAudio.create(folder.getRoot());
		store = MusicHost.install(folder.getRoot());
		// setup() takes the activity through create, start and resume, so the tab host is ready on
		// the next line.
		main = Robolectric.buildActivity(Main.class).setup().get();
		// Tab 0 is the Playing tab; the cast below depends on it being in front.
		main.getTabHost().setCurrentTab(0);
		now = (NowPlaying) main.getCurrentActivity();
	}

	/** Taps the song in QuickPlay and shows the Playing tab, which shows the song. */
	void play(String title) {
		// Checking the display right away makes a test go on only once the service has loaded the
		// song.
		tap(title);
		assertEquals(title, shown(R.id.txt_display));
	}

	/** Taps the song in QuickPlay and shows the Playing tab. */
	void tap(String title) {
		// Tab 1 is QuickPlay; populateItems builds the row views from the adapter so the loop can
		// read their titles.
		main.getTabHost().setCurrentTab(1);
		ListView list = (ListView) main.getCurrentActivity().findViewById(R.id.listview);
		shadowOf(list).populateItems();
		// The loop does not stop at a match, so every row with the title is clicked; with no match
		// nothing is clicked and play's check fails.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (title.equals(text(list.getChildAt(i), R.id.media_text_title)))
				list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
		}
		// Runs the click's posted work, which starts the service, before tab 0 comes back.
		idle();
		main.getTabHost().setCurrentTab(0);
		idle();
	}

	void click(int id) {
		now.findViewById(id).performClick();
		idle();
	}

	/** Holds the button down for the time, then lets it go. */
	void hold(int id, long ms) {
		View button = now.findViewById(id);
		// The seek runs for as long as the looper clock is advanced: 520 ms held at the announced
		// 10x covers about 5.2 s of song.
		button.setPressed(true);
		button.performLongClick();
		idle();
		advance(ms);
		button.setPressed(false);
		// The release arrives as a touch event on the button, after the pressed state is cleared,
		// which ends the seek.
		button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
	}

	/** A drag of the bar's thumb to the value. */
	void drag(int id, int value) {
		// setProgress between start and stop tracking imitates a drag; the value is in the bar's
		// own units, milliseconds for the seek bar and volume steps for the volume bar.
		SeekBar bar = (SeekBar) now.findViewById(id);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		bar.setProgress(value);
		listener.onStopTrackingTouch(bar);
		idle();
	}

	/** Opens the options menu and picks the item with the title. */
	void menu(String title) {
		// A new menu is filled by the screen itself on each call, so titles that change with
		// state, such as Show or Hide A-B repeat, are current.
		RoboMenu menu = new RoboMenu(now);
		now.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.equals(item.getTitle().toString())) {
				now.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
				idle();
				return;
			}
		}
		// No item had the title; the test fails and names it.
		throw new AssertionError("no menu item " + title);
	}

	String shown(int id) {
		return text(now.getWindow().getDecorView(), id);
	}

	int image(int id) {
		// Returns the resource id the button's drawable was created from, for comparison with
		// R.drawable.play or stop.
		return shadowOf(((ImageButton) now.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	String lastToast() {
		// Reads the R.id.text view inside the latest toast's own view.
		return text(ShadowToast.getLatestToast().getView(), R.id.text);
	}

	boolean running() {
		// False once the service has stopped, as it does at the end of a list or on a file it
		// cannot open.
		return PlayerServiceHelper.isServiceRunning(main, MusicService.class.getName());
	}

	int position() {
		// Milliseconds into the current song, read from the player the service holds.
		return PlayerServiceHelper.musicService.player.getCurrentPosition();
	}

	static void advance(long ms) {
		// Moves the main looper's clock by ms and runs everything that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void idle() {
		// Runs only what is already due and leaves the clock where it is.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
