/*
 * Drives MusicService through Main and through system broadcasts. play taps a row on the list tab
 * and waits for the player. The tests then send media-button, becoming-noisy, phone-state and
 * storage broadcasts, or change the media store. They check whether the service still runs, which
 * song it plays and what Main shows. Setup writes the samples into a temporary folder and keeps
 * the MediaStoreProvider that the host installs, so a test can rescan after deleting a file.
 * HostContext starts, binds and stops the services and publishes them to ActivityManager, which is
 * what running() asks about.
 */
package com.alnoria.util.smartmp_clib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.menu.Main;
import com.alnoria.util.smartmp_clib.AppConfig;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

import host.MusicHost;
import host.media.MediaStoreProvider;
import host.media.SampleAudio;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	List<File> files;
	/**
	 * Kept so that a test can rescan the library after deleting a sample file.
	 */
	MediaStoreProvider store;

	@Before
	public void setUp() throws Exception {
		files = SampleAudio.create(folder.getRoot());
		store = MusicHost.install(folder.getRoot());
	}

	@Test
	public void stopSavesTheSongAndNextStartShowsItAndSystemRestartResumesIt() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		play(main, "Last Exit");
		// 1500 ms of simulated play, the least position the resumed service must report.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		main.getTabHost().setCurrentTab(0);
		main.getCurrentActivity().findViewById(R.id.btn_play).performClick();	// the stop button
		idle();
		assertFalse(running());
		// Once the service has stopped, no MusicObserver may remain registered on the audio table.
		for (ContentObserver o : shadowOf(main.getContentResolver()).getContentObservers(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI))
			assertFalse(o instanceof MusicObserver);

		Main again = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals("Last Exit", text(again.getCurrentActivity().getWindow().getDecorView(), R.id.txt_display));
		// Tab 1's indicator has a mark drawable and tab 2's has none.
		assertNotNull(mark(again, 1).getDrawable());
		assertNull(mark(again, 2).getDrawable());
		// a binding alone creates the service; unbound, it lets the CPU sleep again
		PlayerServiceHelper.bindMusicService(again, null);
		PlayerServiceHelper.unbindMusicService();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// the system recreates the sticky service with no intent
		MusicService service = Robolectric.buildService(MusicService.class).create().get();
		// A null intent with startId 1, as in a sticky restart; idling lets the resumed playback
		// begin.
		service.onStartCommand(null, 0, 1);
		idle();
		assertTrue(service.player.isPlaying());
		assertEquals("Last Exit", service.viewInfo.title);
		assertTrue(service.player.getCurrentPosition() >= 1500);
	}

	@Test
	public void onlyThePauseKeyOfTheMediaButtonsStopsPlayback() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		play(main, "Open Road");
		MusicService service = PlayerServiceHelper.musicService;
		for (int key : new int[] { KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS,
				KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE }) {
			mediaKey(key);
			assertTrue(service.player.isPlaying());
			assertEquals("Open Road", service.viewInfo.title);
		}

		mediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
		assertFalse(running());
		// The pause key ends with the same message as a headset unplug.
		assertEquals("The headset was disconnected, so playback stopped.", ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
	}

	@Test
	public void unplugStopsPlaybackOnlyWhileTheSettingIsOn() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.getTabHost().setCurrentTab(3);	// Setting shows the unplug row as it stands
		play(main, "Sunrise");
		unplug();
		assertFalse(running());

		main = Robolectric.buildActivity(Main.class).setup().get();
		main.getTabHost().setCurrentTab(3);
		android.preference.PreferenceActivity setting = (android.preference.PreferenceActivity) main.getCurrentActivity();
		android.preference.CheckBoxPreference unplugRow = (android.preference.CheckBoxPreference) setting
				.findPreference("chk_unplug");
		assertTrue(unplugRow.isChecked());
		// Unchecked through the preference row, as a user would do it.
		unplugRow.setChecked(false);
		play(main, "Sunrise");
		unplug();
		assertTrue(running());
		assertTrue(PlayerServiceHelper.musicService.player.isPlaying());
	}

	@Test
	public void aCallPausesAndHangingUpResumes() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		play(main, "Coffee Break");
		MusicService service = PlayerServiceHelper.musicService;

		phone(TelephonyManager.EXTRA_STATE_RINGING);
		assertFalse(service.player.isPlaying());
		phone(TelephonyManager.EXTRA_STATE_IDLE);
		assertTrue(service.player.isPlaying());
		phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
		assertFalse(service.player.isPlaying());
		phone(TelephonyManager.EXTRA_STATE_IDLE);
		assertTrue(service.player.isPlaying());
		assertEquals("Coffee Break", service.viewInfo.title);

		// a song tapped while a call holds a folder's song plays that song
		playFolder(service);
		phone(TelephonyManager.EXTRA_STATE_RINGING);
		play(main, "Sunrise");
		assertEquals("Sunrise", service.viewInfo.title);
	}

	@Test
	public void storageRemovedWhilePlayingStopsAndShowsTheError() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Storage removal stops the service and shows the no-media error, and tab 1 loses its
		// mark. The dialog's OK then finishes Main.
		play(main, "Street Lights");

		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///sdcard")));
		idle();
		assertFalse(running());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.error_no_media),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertNull(mark(main, 1).getDrawable());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());

		// without MTP the service itself stops on any storage change, even one Main ignores
		AppConfig.mtpEnabled = false;
		main = Robolectric.buildActivity(Main.class).setup().get();
		play(main, "Street Lights");
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard")));
		idle();
		assertFalse(running());

		// the media store of a detached volume answers no query: a folder's queue re-read stops
		main = Robolectric.buildActivity(Main.class).setup().get();
		play(main, "Street Lights");
		playFolder(PlayerServiceHelper.musicService);
		// With null registered for the media store authority, queries get no answer. The change
		// notice then makes the folder queue's re-read fail, and the service stops.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
		main.getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
		idle();
		assertFalse(running());
	}

	@Test
	public void mediaStoreChangeRefreshesTheQueueAndTheList() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		play(main, "Last Exit");
		Cursor queue = PlayerServiceHelper.musicService.cursor;
		assertTrue(files.get(0).delete());	// "Sunrise", first in the list
		store.rescan();
		idle();
		assertTrue(queue.isClosed());	// the re-read queue replaces it
		queue = PlayerServiceHelper.musicService.cursor;

		ListView list = (ListView) main.getCurrentActivity().findViewById(R.id.listview);
		shadowOf(list).populateItems();
		// Five samples minus the deleted one leave 4 rows.
		assertEquals(4, list.getChildCount());
		main.getTabHost().setCurrentTab(0);
		main.getCurrentActivity().findViewById(R.id.btn_next).performClick();
		idle();
		assertTrue(queue.isClosed());	// and so does the one read for the next song
		assertTrue(PlayerServiceHelper.musicService.player.isPlaying());
		assertEquals("Open Road", text(main.getCurrentActivity().getWindow().getDecorView(), R.id.txt_display));
	}

	static void play(Main main, String title) {
		main.getTabHost().setCurrentTab(1);
		ListView list = (ListView) main.getCurrentActivity().findViewById(R.id.listview);
		shadowOf(list).populateItems();
		// Clicks each row whose title matches; the idle lets the click start playback before the
		// check.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (title.equals(text(list.getChildAt(i), R.id.media_text_title)))
				list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
		}
		idle();
		assertTrue(PlayerServiceHelper.musicService.player.isPlaying());
	}

	/** Plays the first song of the folder "Ben Cole - Night Drive", as the Folder tab does. */
	void playFolder(MusicService service) {
		// The folder of song 3, with a trailing slash, is passed to both calls.
		String night = files.get(3).getParent() + "/";
		service.prepareFolder(night);
		// Index 0 of that folder is Street Lights.
		service.playFolderAt(0, night);
		assertEquals("Street Lights", service.viewInfo.title);
	}

	static void mediaKey(int keyCode) {
		// An ACTION_DOWN event carried in a media-button broadcast; idling lets the receivers act
		// on it.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
		idle();
	}

	static void unplug() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		idle();
	}

	static void phone(String state) {
		// The call state travels as EXTRA_STATE, and idling lets the receivers pause or resume
		// before the test checks the player.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
		idle();
	}

	static boolean running() {
		// The same MusicService class that is imported above, named in full and asked through the
		// application context.
		return PlayerServiceHelper.isServiceRunning(RuntimeEnvironment.getApplication(),
				com.alnoria.util.musicplayer.service.MusicService.class.getName());
	}

	static ImageView mark(Main main, int tab) {
		// The tabsImg view inside the indicator of the given tab; the tests read its drawable as
		// the tab's mark.
		return (ImageView) main.getTabHost().getTabWidget().getChildAt(tab).findViewById(R.id.tabsImg);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
