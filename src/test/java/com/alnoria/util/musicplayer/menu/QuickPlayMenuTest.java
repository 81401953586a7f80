/*
 * Tests the QuickPlay tab's search box and options menu over five sample songs: filtering, name
 * and date sort, the title layer shown while scrolling, playing a multi-selection, and dating
 * songs by album. Each test builds Main over a fresh temporary folder with every file given the
 * same modification time, then reads titles back from the populated list. Menu items are reached
 * by ids 0 to 3 and 101 on a RoboMenu that the activity fills itself. Dialog buttons are pressed
 * directly and the main looper is idled, or polled through SettingTest.waitFor, so reloads finish
 * before the checks.
 */
package com.alnoria.util.musicplayer.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.smartmp_clib.AppConfig;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

import host.MusicHost;
import host.media.SampleAudio;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuickPlayMenuTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Kept in the order SampleAudio.create returns them; the date test reaches Street Lights and
	 * Last Exit at indexes 3 and 4.
	 */
	List<File> songs;
	Main main;
	QuickPlay quickPlay;
	ListView list;

	@Before
	public void setUp() throws Exception {
		songs = SampleAudio.create(folder.getRoot());
		for (File song : songs)
			song.setLastModified(1700000000000L);	// one hour: date order is album, track
		MusicHost.install(folder.getRoot());
		main = Robolectric.buildActivity(Main.class).setup().get();
		// The activity and its list are looked up once here and reused by every helper.
		main.getTabHost().setCurrentTab(1);
		quickPlay = (QuickPlay) main.getCurrentActivity();
		list = (ListView) quickPlay.findViewById(R.id.listview);
	}

	@Test
	public void searchFiltersTheListAndATapPlaysTheFoundSong() {
		EditText search = (EditText) quickPlay.findViewById(R.id.editSearch);
		// The padded, lower-case query still finds "Last Exit", so matching ignores case and the
		// surrounding spaces.
		search.setText(" exit ");
		assertEquals(List.of("Last Exit"), titles());
		tap(0);
		assertEquals("Last Exit", PlayerServiceHelper.musicService.viewInfo.title);

		search.setText("cole");	// the artist
		// Both Ben Cole songs remain, in date order; tap(1) then picks Last Exit by its place in
		// the filtered list.
		assertEquals(List.of("Street Lights", "Last Exit"), titles());
		tap(1);
		assertEquals("Last Exit", PlayerServiceHelper.musicService.viewInfo.title);
		search.setText("road");
		// tap counts positions in the filtered list, so index 0 is the only match, Open Road.
		tap(0);
		assertEquals("Open Road", PlayerServiceHelper.musicService.viewInfo.title);
		assertTrue(PlayerServiceHelper.musicService.player.isPlaying());

		// An empty query brings all five songs back.
		search.setText("");
		assertEquals(5, titles().size());
	}

	@Test
	public void nameSortReordersTheListAndRenamesTheTab() {
		Menu menu = menu();
		// Item 1 toggles the sort, and its title names the order it would switch to.
		assertEquals("Sort by name", menu.findItem(1).getTitle().toString());
		quickPlay.onOptionsItemSelected(menu.findItem(1));
		assertEquals("Sort by date", menu.findItem(1).getTitle().toString());
		assertEquals("QuickPlay (A-Z)", tabLabel());
		// The list reloads only after the notice is closed, so titles are read after closeNotice.
		closeNotice();
		assertEquals(List.of("Coffee Break", "Last Exit", "Open Road", "Street Lights", "Sunrise"), titles());

		quickPlay.onOptionsItemSelected(menu.findItem(1));
		assertEquals("QuickPlay", tabLabel());
		closeNotice();
		assertEquals(List.of("Sunrise", "Open Road", "Coffee Break", "Street Lights", "Last Exit"), titles());
	}

	@Test
	public void titleLayerShowsTheTopSongWhileScrollingOnlyWhenTurnedOn() {
		// Idling first loads the list; with the layer turned off, a scroll must not show it.
		idle();
		scroll();
		// The != check accepts both GONE and INVISIBLE.
		assertTrue(View.VISIBLE != quickPlay.layerView.getVisibility());
		Menu menu = menu();
		assertEquals("Show title layer", menu.findItem(2).getTitle().toString());
		quickPlay.onOptionsItemSelected(menu.findItem(2));
		assertEquals("Hide title layer", menu.findItem(2).getTitle().toString());

		scroll();
		assertEquals(View.VISIBLE, quickPlay.layerView.getVisibility());
		assertEquals(titles().get(0), ((TextView) quickPlay.layerView.findViewById(R.id.txtLayerTitle)).getText().toString());
		// A second without scrolling hides the layer as INVISIBLE, not GONE.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(View.INVISIBLE, quickPlay.layerView.getVisibility());
	}

	@Test
	public void multiSelectPlaysTheCheckedSongs() {
		Menu menu = menu();
		// Item 0 turns on selection mode, renames itself and adds item 101.
		quickPlay.onOptionsItemSelected(menu.findItem(0));
		assertEquals("Cancel selection", menu.findItem(0).getTitle().toString());
		assertEquals("Play selected", menu.findItem(101).getTitle().toString());
		List<String> titles = titles();
		// Rows are checked by their place in the current list, found through the titles.
		check(titles.indexOf("Coffee Break"));
		check(titles.indexOf("Street Lights"));

		quickPlay.onOptionsItemSelected(menu.findItem(101));
		idle();
		// Playing the selection brings tab 2 to the front and gives the service a cursor of only
		// the two checked songs.
		assertEquals(2, main.getTabHost().getCurrentTab());
		assertEquals(3, PlayerServiceHelper.musicService.playMode);
		assertEquals("Coffee Break", PlayerServiceHelper.musicService.viewInfo.title);
		assertTrue(PlayerServiceHelper.musicService.player.isPlaying());
		assertEquals(2, PlayerServiceHelper.musicService.cursor.getCount());
		// Playing the selection also leaves selection mode, so item 0 offers it again.
		assertEquals("Select songs", menu.findItem(0).getTitle().toString());
	}

	@Test
	public void arrangeByDateGivesAnAlbumItsFirstSongsDateOrClosesThePlayerForTheSystemScan() throws Exception {
		// With mtpEnabled false, the app rescans the store itself instead of closing.
		AppConfig.mtpEnabled = false;
		long day = 24 * 3600 * 1000L;
		songs.get(3).setLastModified(1700000000000L - day);	// Street Lights
		songs.get(4).setLastModified(1700000000000L + day);	// Last Exit
		// The mount broadcast makes the store read the new dates: Last Exit, a day newer, moves to
		// the top and Street Lights, a day older, to the bottom.
		main.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + folder.getRoot())));
		assertEquals(List.of("Last Exit", "Sunrise", "Open Road", "Coffee Break", "Street Lights"), titles());
		quickPlay.onOptionsItemSelected(menu().findItem(3));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Give the songs of each album the date of its first song and rescan the music files?",
				((TextView) ask.findViewById(android.R.id.message)).getText().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Street Lights is Night Drive's first song and a day older, so both Night Drive songs
		// take its date and sink to the bottom in track order; the test polls because the rescan
		// finishes after the click.
		SettingTest.waitFor(() -> List.of("Sunrise", "Open Road", "Coffee Break", "Street Lights", "Last Exit")
				.equals(titles()));

		AppConfig.mtpEnabled = true;	// the system scans by itself: the player closes meanwhile
		quickPlay.onOptionsItemSelected(menu().findItem(3));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The test polls until the "Media scan" notice appears, since it shows only after the
		// files are dated.
		SettingTest.waitFor(() -> "Media scan".equals(String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle())));
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming the notice finishes Main.
		assertTrue(main.isFinishing());
	}

	/**
	 * A new menu is filled by the activity on each call; a test that keeps one menu sees its
	 * titles change in place as items are selected.
	 */
	Menu menu() {
		RoboMenu menu = new RoboMenu(quickPlay);
		quickPlay.onCreateOptionsMenu(menu);
		return menu;
	}

	/** Closes the "sort order changed" notice; the list reloads a second later. */
	void closeNotice() {
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Sort order changed", shadowOf(notice).getTitle().toString());
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Advances two seconds of looper time, more than the reload delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	String tabLabel() {
		// The label of tab 1 in the tab widget, where the name sort shows as "(A-Z)".
		return ((TextView) main.getTabHost().getTabWidget().getChildAt(1).findViewById(R.id.tabsText)).getText().toString();
	}

	List<String> titles() {
		// Idling first lets any pending reload run; then only the rows that populateItems creates
		// are read.
		idle();
		shadowOf(list).populateItems();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			titles.add(((TextView) list.getChildAt(i).findViewById(R.id.media_text_title)).getText().toString());
		return titles;
	}

	void tap(int position) {
		shadowOf(list).populateItems();
		// The click goes through the list's item listener with the row, its position and its id,
		// as a real tap does.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		idle();
	}

	void check(int position) {
		// Checkboxes are visible only in selection mode, so the assertion catches a call made
		// before it.
		CheckBox box = (CheckBox) list.getChildAt(position).findViewById(R.id.chk_list);
		assertEquals(View.VISIBLE, box.getVisibility());
		box.performClick();
	}

	void scroll() {
		list.setSelection(2);
		shadowOf(list).populateItems();
		// Runs whatever the selection change posted before the layer is checked.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
