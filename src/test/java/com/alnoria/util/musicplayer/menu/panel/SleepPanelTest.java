/*
 * Drives Main's sleep panel under Robolectric. Each test starts music by tapping a list row, opens
 * the sleep drawer, and sets a time or a song count through the dialog that the panel's click rows
 * show. It then moves the main looper's clock forward and reads the panel's labels and whether
 * MusicService still runs. Setup writes sample audio into a temporary folder, installs the music
 * host over it and stores repeat = 1 before Main is built, so the activity starts with that
 * preference already present. Time is stepped with advance instead of wall time, so each asserted
 * countdown follows directly from the seconds advanced.
 */
package com.alnoria.util.musicplayer.menu.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.menu.Main;
import com.alnoria.util.musicplayer.service.MusicService;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.ui.picker.NumberPickerDialog;

import host.MusicHost;
import host.media.SampleAudio;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SleepPanelTest {
	/**
	 * JUnit makes a new folder for each test and deletes it afterwards, so each test starts from
	 * its own sample library.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Replaced by anotherMainShowsTheSongsLeftOfTheRunningTimer, and the helpers always read
	 * whichever Main this field holds.
	 */
	Main main;

	@Before
	public void startMain() throws Exception {
		// The samples are written before the host is installed over the same root, and both happen
		// before Main is built.
		SampleAudio.create(folder.getRoot());
		MusicHost.install(folder.getRoot());
		// Repeat all, so the list never runs out before the timer ends.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("repeat", 1).commit();
		// setup() takes the activity through create, start and resume, so its views and sleepPanel
		// exist when the tests run.
		main = Robolectric.buildActivity(Main.class).setup().get();
	}

	@Test
	public void sleepByTimeCountsDownAndStopsPlayback() {
		playOpenRoad();
		pickTime(0, 1);
		assertEquals("00:01:00", label(R.id.sleeptime_text));
		// While a time is set, the song row still reads Off.
		assertEquals("Off", label(R.id.sleepsongs_text));

		// 10 simulated seconds after a one-minute pick, 60 - 10 = 50 s remain, shown as 00:00:50.
		advance(10);
		assertEquals("00:00:50", label(R.id.sleeptime_text));
		assertTrue(running());

		// 10 + 50 = 60 s, the whole minute: the service has stopped and Main is finishing.
		advance(50);
		assertFalse(running());
		assertTrue(main.isFinishing());
	}

	@Test
	public void sleepBySongsCountsDownAndStopsPlayback() {
		playOpenRoad();
		pickSongs(2);
		assertEquals("2 songs left", label(R.id.sleepsongs_text));
		assertEquals("Off", label(R.id.sleeptime_text));

		// A count of 2 drops to 1 once the current song ends, 3 simulated seconds in.
		advance(3); // Open Road ends
		assertEquals("1 songs left", label(R.id.sleepsongs_text));
		assertTrue(running());

		advance(4); // Coffee Break (next in the list) ends
		// When the second song ends the count is used up, so playback stops and Main finishes.
		assertFalse(running());
		assertTrue(main.isFinishing());
	}

	@Test
	public void pickingZeroCancelsTheSleepTimer() {
		playOpenRoad();
		pickTime(1, 30);
		assertEquals("01:30:00", label(R.id.sleeptime_text));
		pickTime(0, 0);
		assertEquals("Off", label(R.id.sleeptime_text));
		advance(5);
		assertEquals("Off", label(R.id.sleeptime_text));

		pickSongs(3);
		assertEquals("3 songs left", label(R.id.sleepsongs_text));
		pickSongs(0);
		assertEquals("Off", label(R.id.sleepsongs_text));
		advance(10);
		assertEquals("Off", label(R.id.sleepsongs_text));
		assertTrue(running());
	}

	@Test
	public void timerPickedWhileNothingPlaysStartsPlaybackWithTheTimer() {
		// Nothing plays yet, and the time pick alone must start the player; 5 s later 2:00 reads
		// 1:55.
		main.sleepPanel.sleepDrawer.open();
		pickTime(0, 2);
		assertTrue(PlayerServiceHelper.musicService.player.isPlaying());
		assertEquals("00:02:00", label(R.id.sleeptime_text));
		advance(5);
		assertEquals("00:01:55", label(R.id.sleeptime_text));
	}

	@Test
	public void sleepTimerIsRefusedWhileABRepeatIsOn() {
		playOpenRoad();
		View repeat = main.nowPlaying.findViewById(R.id.btn_repeat_section);
		advance(1);
		repeat.performClick(); // A
		advance(1);
		repeat.performClick(); // B
		main.findViewById(R.id.sleeptime_click).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The sleep timer cannot be set while A-B repeat is on.", shadowOf(dialog).getMessage().toString());
		assertFalse(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		assertEquals("Off", label(R.id.sleeptime_text));
	}

	@Test
	public void anotherMainShowsTheSongsLeftOfTheRunningTimer() {
		playOpenRoad();
		pickSongs(3);
		advance(3); // Open Road ends
		assertEquals("2 songs left", label(R.id.sleepsongs_text));

		main = Robolectric.buildActivity(Main.class).setup().get(); // e.g. from the notification
		// HostContext delivers a service binding by posting to the main looper, so idling lets the
		// new Main connect before its label is read.
		idle();
		assertEquals("2 songs left", label(R.id.sleepsongs_text));
	}

	void playOpenRoad() {
		// Tab 1 holds the song list. populateItems makes the ListView create its row views so that
		// getChildAt can reach them.
		main.getTabHost().setCurrentTab(1);
		ListView list = (ListView) main.getCurrentActivity().findViewById(R.id.listview);
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Clicks each row titled Open Road; the idle below lets the click's posted work start
			// playback before the check.
			if ("Open Road".equals(text(list.getChildAt(i), R.id.media_text_title)))
				list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
		}
		idle();
		assertTrue(PlayerServiceHelper.musicService.player.isPlaying());
		// Every test that plays first leaves the sleep drawer open for the picks that follow.
		main.sleepPanel.sleepDrawer.open();
	}

	void pickTime(int hour, int minute) {
		main.findViewById(R.id.sleeptime_click).performClick();
		// The cast needs the time row to have shown a TimePickerDialog as the newest dialog; after
		// an alert it throws ClassCastException.
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Hours then minutes, so pickTime(1, 30) gives 01:30:00 and pickTime(0, 0) turns the timer
		// off.
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	void pickSongs(int count) {
		main.findViewById(R.id.sleepsongs_click).performClick();
		// The song row must show a NumberPickerDialog as the newest dialog; its numPicker is set
		// directly before OK.
		NumberPickerDialog dialog = (NumberPickerDialog) ShadowDialog.getLatestDialog();
		((NumberPicker) dialog.findViewById(R.id.numPicker)).setValue(count);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	boolean running() {
		// Asked with Main as the context, so the answer reflects the services that HostContext
		// currently lists.
		return PlayerServiceHelper.isServiceRunning(main, MusicService.class.getName());
	}

	String label(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	static void advance(int seconds) {
		// Runs each main-looper task that falls due within the given simulated seconds, so
		// scheduled ticks and song ends happen as the clock passes them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static void idle() {
		// Runs only tasks already due, without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
