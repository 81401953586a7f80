/*
 * Tests the Setting tab, tab 3: its rows, the notification switch, clearing saved lyrics, media
 * rescan and library reset when the app scans by itself, and choosing the folders QuickPlay plays.
 * The sample songs go into the emulated external storage directory, each dated TIME before the
 * store is installed and Main is built. Rows are found by their text and clicked through the list.
 * Dialogs are read as ShadowDialog's latest dialog. Where work finishes outside the main loop,
 * waitFor polls a condition with real sleeps and looper idles for up to ten seconds.
 */
package com.alnoria.util.musicplayer.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.smartmp_clib.AppConfig;
import com.alnoria.util.smartmp_clib.lyrics.LyricsDbHelper;

import host.MusicHost;
import host.media.MediaStoreProvider;
import host.media.SampleAudio;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	/**
	 * The one file time all songs share; the date tests move single files a day to either side of
	 * it.
	 */
	static final long TIME = 1700000000000L;
	File sd;
	Main main;
	MediaStoreProvider store;

	@Before
	public void setUp() throws Exception {
		// The storage directory is used instead of a temporary folder; the folder dialog shows
		// paths below it, such as "/Ben Cole - Night Drive".
		sd = Environment.getExternalStorageDirectory();
		for (File song : SampleAudio.create(sd))
			song.setLastModified(TIME);	// one hour: date order is album, track
		store = MusicHost.install(sd);
		main = Robolectric.buildActivity(Main.class).setup().get();
	}

	@Test
	public void rowsShowTheirIconsAndTexts() {
		ListView rows = openSetting().getListView();
		shadowOf(rows).populateItems();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView text = (TextView) rows.getChildAt(i).findViewById(R.id.widget_text);
			// Only rows with a widget_text are collected, and each of them must also show an icon.
			if (text == null)
				continue;	// the category header
			texts.add(text.getText().toString());
			assertNotNull(((ImageView) rows.getChildAt(i).findViewById(R.id.widget_image)).getDrawable());
		}
		// this device has MTP: the media scan and library reset rows are left out
		assertEquals(List.of("Show notification", "Stop when headphones are unplugged",
				"Show file names as titles", "Choose folders to play", "Clear saved lyrics",
				"Share this app", "Upgrade", "Update history", "Version"), texts);
		// textOf returns the first widget_text2 in the list, here the Version row's value.
		assertEquals("1.0", textOf(rows, R.id.widget_text2));
	}

	@Test
	public void showNotificationRowShowsAndCancelsTheNotification() {
		ListView rows = openSetting().getListView();
		// One notification is active from the start, and row 0's checkbox agrees with it.
		assertEquals(1, notifications().length);
		assertTrue(((CheckBox) rows.getChildAt(0).findViewById(android.R.id.checkbox)).isChecked());
		click(rows, "Show notification");
		assertFalse(((CheckBox) rows.getChildAt(0).findViewById(android.R.id.checkbox)).isChecked());
		assertEquals(0, notifications().length);
		click(rows, "Show notification");
		Notification shown = notifications()[0].getNotification();
		// With no song playing, the notification carries the default title.
		assertEquals("Music Player", shadowOf(shown).getContentTitle().toString());

		// while a song plays the notification names it
		quickTitles();
		// quickTitles left QuickPlay populated and in front, so row 0, Sunrise, can be clicked.
		ListView songs = (ListView) main.getCurrentActivity().findViewById(R.id.listview);
		songs.performItemClick(songs.getChildAt(0), 0, songs.getItemIdAtPosition(0));
		idle();
		// The rows list fetched earlier is reused; turning the option off and on rebuilds the
		// notification with the song's title and an "album, newline, artist" text.
		openSetting();
		click(rows, "Show notification");
		assertEquals(0, notifications().length);
		click(rows, "Show notification");
		shown = notifications()[0].getNotification();
		assertEquals("Sunrise", shadowOf(shown).getContentTitle().toString());
		assertEquals("Morning Walk\nAnna Lee", shadowOf(shown).getContentText().toString());
	}

	@Test
	public void lyricInitClearsSavedLyricsOnlyAfterConfirming() {
		// One saved lyric gives both the cancel path and the confirm path something to check.
		LyricsDbHelper.saveLyrics(main, "Anna Lee", "Morning Walk", "Sunrise", "La la la");
		ListView rows = openSetting().getListView();

		click(rows, "Clear saved lyrics");
		// Cancel keeps the lyric.
		alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("La la la", LyricsDbHelper.findLyrics(main, "Anna Lee", "Morning Walk", "Sunrise"));

		click(rows, "Clear saved lyrics");
		AlertDialog ask = alert();
		assertEquals("Delete all saved lyrics?", textOf(ask.getWindow().getDecorView(), android.R.id.message));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// A confirmed clear removes it and reports with a toast.
		assertNull(LyricsDbHelper.findLyrics(main, "Anna Lee", "Morning Walk", "Sunrise"));
		assertEquals("Saved lyrics cleared.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutMtpMediaRescanAndLibraryResetRescanTheStore() throws Exception {
		// The rescan and reset rows are listed only without MTP; rowsShowTheirIconsAndTexts shows
		// the list without them.
		AppConfig.mtpEnabled = false;
		File nightDrive = new File(sd, "Ben Cole - Night Drive");
		long day = 24 * 3600 * 1000L;
		// The two Night Drive files are dated a day to either side of TIME, so after the rescan
		// Last Exit is on top and Street Lights at the bottom.
		new File(nightDrive, "01 Street Lights.wav").setLastModified(TIME - day);
		new File(nightDrive, "02 Last Exit.wav").setLastModified(TIME + day);

		ListView rows = openSetting().getListView();
		click(rows, "Rescan media");	// the store reads the new dates
		assertEquals(List.of("Last Exit", "Sunrise", "Open Road", "Coffee Break", "Street Lights"), quickTitles());

		assertTrue(new File(sd, "Anna Lee - Morning Walk/01 Sunrise.wav").delete());
		// quickTitles left tab 1 in front, so tab 3 is shown again; rows still refers to the
		// Setting list.
		main.getTabHost().setCurrentTab(3);
		click(rows, "Reset music library");
		AlertDialog ask = alert();
		assertEquals("Reset the music library and rescan the music files?",
				textOf(ask.getWindow().getDecorView(), android.R.id.message));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the deleted song leaves the list; no file's date changes
		assertEquals(List.of("Last Exit", "Open Road", "Coffee Break", "Street Lights"), quickTitles());
	}

	@Test
	public void folderChoiceLimitsQuickPlayToTheCheckedFolders() throws Exception {
		// a folder left out before whose name only adds to Night Drive's leaves Night Drive checked
		PreferenceManager.getDefaultSharedPreferences(main).edit()
				.putString("noplay", new File(sd, "Ben Cole - Night Drive Live").getPath() + "|").commit();
		// The stored path names a Live folder that does not yet exist, with entries ending in "|";
		// it hides nothing, and all five songs show.
		assertEquals(5, quickTitles().size());
		ListView rows = openSetting().getListView();

		click(rows, "Choose folders to play");
		AlertDialog choice = folderDialog();
		ListView folders = choice.getListView();
		shadowOf(folders).populateItems();
		// Only the two song folders are listed, Night Drive second.
		assertEquals(2, folders.getCount());
		assertEquals("/Ben Cole - Night Drive", ((TextView) folders.getChildAt(1)).getText().toString());
		// Both folders start checked, so the stored Live path did not uncheck Night Drive by its
		// shared prefix.
		assertArrayEquals(new boolean[] { true, true }, checks(folders));
		// This click unchecks Night Drive.
		folders.performItemClick(folders.getChildAt(1), 1, folders.getItemIdAtPosition(1));
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog notice = alert();
		assertEquals("The lists will be reloaded without the unchecked folders.",
				textOf(notice.getWindow().getDecorView(), android.R.id.message));
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		// Night Drive's two songs are gone.
		assertEquals(List.of("Sunrise", "Open Road", "Coffee Break"), quickTitles());
		main.getTabHost().setCurrentTab(3);
		click(rows, "Choose folders to play");
		folders = folderDialog().getListView();
		shadowOf(folders).populateItems();
		// The choice is stored: Night Drive reopens unchecked.
		assertArrayEquals(new boolean[] { true, false }, checks(folders));

		// a sibling whose name only adds to the left-out folder's still plays
		File live = new File(sd, "Ben Cole - Night Drive Live/02 Last Exit.wav");
		live.getParentFile().mkdirs();
		// COPY_ATTRIBUTES keeps the file's modification time, so the copy sorts as the original
		// did, at the end.
		Files.copy(new File(sd, "Ben Cole - Night Drive/02 Last Exit.wav").toPath(), live.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
		// The rescan lets the store see the new folder.
		store.rescan();
		assertEquals(List.of("Sunrise", "Open Road", "Coffee Break", "Last Exit"), quickTitles());
	}

	Setting openSetting() {
		main.getTabHost().setCurrentTab(3);
		idle();	// the screen binds its rows in a posted message
		return (Setting) main.getCurrentActivity();
	}

	/** The QuickPlay tab's song titles, top to bottom. */
	List<String> quickTitles() {
		// Leaves tab 1 in front; callers that need Setting switch back to tab 3.
		main.getTabHost().setCurrentTab(1);
		idle();
		ListView list = (ListView) main.getCurrentActivity().findViewById(R.id.listview);
		shadowOf(list).populateItems();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			titles.add(textOf(list.getChildAt(i), R.id.media_text_title));
		return titles;
	}

	/**
	 * Rows without widget_text, such as the header, are skipped; the first match is clicked and
	 * the looper idled, and no match fails the test.
	 */
	static void click(ListView rows, String text) {
		shadowOf(rows).populateItems();
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView view = (TextView) rows.getChildAt(i).findViewById(R.id.widget_text);
			if (view != null && text.equals(view.getText().toString())) {
				rows.performItemClick(rows.getChildAt(i), i, rows.getItemIdAtPosition(i));
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Waits (boundedly) for the folder scan thread to hand its list to the choice dialog. */
	static AlertDialog folderDialog() throws InterruptedException {
		// A ProgressDialog is also an AlertDialog, so it is excluded while the scan still shows
		// progress.
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
		});
		return alert();
	}

	static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Uses wall-clock time, not looper time, because the awaited work runs on another thread.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The sleep lets the other thread run, and idle then delivers what it posted to the
			// main loop.
			Thread.sleep(20);
			idle();
		}
	}

	static boolean[] checks(ListView list) {
		// Reads only the first two items, the two folders of the sample set.
		return new boolean[] { list.isItemChecked(0), list.isItemChecked(1) };
	}

	static AlertDialog alert() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Fails if the latest dialog has already been dismissed.
		assertTrue(dialog.isShowing());
		return dialog;
	}

	StatusBarNotification[] notifications() {
		return ((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
	}

	static String textOf(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
