/*
 * Tests Main's lyrics drawer against a local NaverLyricsServer that records each request path. The
 * tests cover the playing song's tags, typing, saving and deleting lyrics, the keep-screen-on
 * check, fetching lyrics when the drawer opens, and the manual search. Before each test the sample
 * library is installed, Main is started on tab 1 and Open Road is tapped to play; after each test
 * the server is stopped. A lookup shows the layoutProg view while it runs, so awaitLyrics polls
 * until that view is gone before any assertion. Restarts destroy the controller and call
 * startMain, to check what was kept.
 */
package com.alnoria.util.musicplayer.menu.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.menu.Main;

import host.MusicHost;
import host.media.SampleAudio;
import host.web.NaverLyricsServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LyricsPanelTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Shared by all tests. startMain replaces controller and main on each restart, while naver
	 * stays the same across restarts.
	 */
	NaverLyricsServer naver;
	ActivityController<Main> controller;
	Main main;

	@Before
	public void playOpenRoad() throws Exception {
		// start returns the server itself, so it is started and kept in one step.
		naver = new NaverLyricsServer().start();
		SampleAudio.create(folder.getRoot());
		MusicHost.install(folder.getRoot());
		startMain();
		// Plays Open Road, so the drawer has a song to show.
		tap("Open Road");
	}

	/**
	 * Clicks each row of Main's current song list whose media_text_title equals title. If no row
	 * matches, nothing is clicked.
	 */
	void tap(String title) {
		ListView list = (ListView) main.getCurrentActivity().findViewById(R.id.listview);
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (title.equals(text(list.getChildAt(i), R.id.media_text_title)))
				list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
		}
		idle();
	}

	@After
	public void stopNaver() {
		naver.stop();
	}

	@Test
	public void drawerShowsTheSongAndKeepsTypedLyricsAcrossARestart() throws Exception {
		openLyrics();
		assertEquals("Open Road", text(R.id.textTitle));
		assertEquals("Anna Lee", text(R.id.textArtist));
		assertEquals("Morning Walk", text(R.id.textAlbum));
		assertEquals("No lyrics found for this song.", text(R.id.txtNotLyrics));

		click(R.id.btnLyricsInsert);
		((TextView) main.findViewById(R.id.editLyricsInput)).setText("Open the road\nsing along");
		click(R.id.btnLyrics);
		awaitLyrics();
		assertEquals("Lyrics saved.", toast());
		assertEquals("Open the road\nsing along", lyrics());
		// Records the request count so the check after the restart can show that the saved lyrics
		// came without a new lookup.
		int requests = naver.requests().size();

		controller.destroy(); // playback stops, the song is remembered
		startMain();
		openLyrics();
		assertEquals("Open Road", text(R.id.textTitle));
		assertEquals("Open the road\nsing along", lyrics());
		assertEquals(requests, naver.requests().size());
	}

	@Test
	public void deletedLyricsAreGone() throws Exception {
		openLyrics();
		click(R.id.btnLyricsInsert);
		((TextView) main.findViewById(R.id.editLyricsInput)).setText("Road song");
		click(R.id.btnLyrics);
		awaitLyrics();
		assertEquals("Road song", lyrics());

		click(R.id.btnLyrics); // Modify
		click(R.id.btnLyricsDelete);
		awaitLyrics();
		// After deleting, the lyrics view is empty and the no-lyrics message shows again.
		assertEquals("", lyrics());
		assertEquals("No lyrics found for this song.", text(R.id.txtNotLyrics));

		controller.destroy();
		startMain();
		openLyrics();
		assertEquals("No lyrics found for this song.", text(R.id.txtNotLyrics));
	}

	@Test
	public void screenOnCheckKeepsTheScreenOnWhileTheDrawerIsOpen() throws Exception {
		openLyrics();
		// The screen-on flag is off until the check box is clicked.
		assertFalse(keepsScreenOn());
		click(R.id.chkNoScreenOff);
		assertTrue(keepsScreenOn());
		assertEquals(R.drawable.check_on, checkIcon());

		main.lyricsPanel.lyricsDrawer.close();
		// Closing the drawer clears the window flag even though the check stays on; reopening sets
		// it again.
		assertFalse(keepsScreenOn());
		openLyrics();
		assertTrue(keepsScreenOn());

		controller.destroy();
		startMain();
		assertEquals(R.drawable.check_on, checkIcon());
		// The check is stored under the preference key "screenOn", so a new Main restores the
		// check icon.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("screenOn", false));
	}

	@Test
	public void openingTheDrawerFetchesTheSongsLyricsFromNaver() throws Exception {
		naver.addSong("Anna Lee", "Open Road", "Down the open road\nwe go");
		openLyrics();
		assertEquals("Down the open road\nwe go", lyrics());
		// Not in any lyrics: found by the track search
		assertEquals(Arrays.asList(
				"music.naver.com /search/search.nhn?query=Anna+Lee+Morning+Walk+Open+Road&target=lyric",
				"music.naver.com /search/search.nhn?query=Anna+Lee+Morning+Walk+Open+Road&target=track",
				"m.music.naver.com /track/index.nhn?trackId=1001"), naver.requests());

		controller.destroy(); // found lyrics were stored: no new request after a restart
		startMain();
		openLyrics();
		assertEquals("Down the open road\nwe go", lyrics());
		// After the restart the total stays at three requests, as before it.
		assertEquals(3, naver.requests().size());
	}

	@Test
	public void theSearchLeavesOutTheTrackNumberAndTheTrailingOst() throws Exception {
		ContentValues tags = new ContentValues();
		// Retags the song in the media store with a track number before the title and OST after
		// the album.
		tags.put(MediaStore.Audio.Media.TITLE, "02. Open Road");
		tags.put(MediaStore.Audio.Media.ALBUM, "Lost Highway OST");
		main.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, tags, "title = ?",
				new String[] { "Open Road" });
		idle();
		// The row now carries the new title; tapping it plays the song with the new tags.
		tap("02. Open Road");
		naver.addSong("Anna Lee", "Open Road", "Down the open road");
		openLyrics();
		assertEquals("Down the open road", lyrics());
		// "02. " is dropped from the title and "OST" from the album. The album's remaining space
		// and the separating space give "++": "Lost Highway " + " " + "Open Road".
		assertEquals("music.naver.com /search/search.nhn?query=Anna+Lee+Lost+Highway++Open+Road&target=lyric",
				naver.requests().get(0));
	}

	@Test
	public void searchButtonFindsLyricsToSaveOrSaysNoneFound() throws Exception {
		openLyrics();
		naver.addSong("Anna Lee", "Open Road", "Down the open road");
		// Switches the drawer to search mode, where btnLyrics runs the search.
		click(R.id.btnLyricsSearch);
		click(R.id.btnLyrics);
		// Searching with an empty word only shows a toast.
		assertEquals("Enter a word to search for.", toast());

		search("Nobody Nowhere");
		// A search with no match puts its message into the lyrics view itself.
		assertEquals("No lyrics found for this search.", lyrics());

		search("the open road"); // words of the lyrics: found by the lyric search
		assertEquals("Down the open road", lyrics());
		List<String> requests = naver.requests();
		assertEquals(Arrays.asList("music.naver.com /search/search.nhn?query=the+open+road&target=lyric",
				"m.music.naver.com /track/index.nhn?trackId=1001"), requests.subList(requests.size() - 2, requests.size()));
		// After a search finds lyrics, btnLyrics becomes "Save"; the found lyrics are stored only
		// when it is clicked.
		assertEquals("Save", text(R.id.btnLyrics));
		click(R.id.btnLyrics);
		assertEquals("Lyrics saved.", toast());
		assertEquals("Down the open road", lyrics());

		naver.stop(); // saved: shown again without Naver
		controller.destroy();
		startMain();
		openLyrics();
		assertEquals("Down the open road", lyrics());
	}

	void startMain() {
		// setup runs the activity through create, start and resume; tab 1 is the song list that
		// tap reads.
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		main.getTabHost().setCurrentTab(1);
		idle();
	}

	void openLyrics() throws InterruptedException {
		main.lyricsPanel.lyricsDrawer.open();
		awaitLyrics();
	}

	void search(String words) throws InterruptedException {
		((TextView) main.findViewById(R.id.editLyricsSearchWord)).setText(words);
		click(R.id.btnLyrics);
		awaitLyrics();
	}

	/** Waits (at most 10 s) for the lookup thread to report to the drawer. */
	void awaitLyrics() throws InterruptedException {
		View progress = main.findViewById(R.id.layoutProg);
		// The 10 s limit keeps a stuck lookup from hanging the test; the GONE check below then
		// fails it.
		long end = System.currentTimeMillis() + 10000;
		do {
			// Each pass sleeps 20 ms so the lookup thread can run, then idles the main looper to
			// deliver what it posted.
			Thread.sleep(20);
			idle();
		} while (progress.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end);
		assertEquals(View.GONE, progress.getVisibility());
	}

	void click(int id) {
		main.findViewById(id).performClick();
		idle();
	}

	boolean keepsScreenOn() {
		// The window flag is a bit in the attributes' flags, so it is tested with a mask.
		return (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	int checkIcon() {
		// Index 0 of the compound drawables is the left one, the check icon, compared by the
		// resource id it was created from.
		return shadowOf(((TextView) main.findViewById(R.id.chkNoScreenOff)).getCompoundDrawables()[0])
				.getCreatedFromResId();
	}

	/** The lyrics shown, without the paragraph breaks of the page's div. */
	String lyrics() {
		return text(R.id.textLyrics).trim();
	}

	String toast() {
		// The toast uses a custom view, whose text view has the ResourceIds.text id from the
		// player library.
		return text(ShadowToast.getLatestToast().getView(), com.alnoria.util.smartmp_clib.ResourceIds.text);
	}

	String text(int id) {
		// Searches the whole window from the decor view, so views inside the drawer are found as
		// well.
		return text(main.getWindow().getDecorView(), id);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void idle() {
		// Runs everything posted to the main looper, such as clicks, tab changes and results from
		// the lookup thread.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
