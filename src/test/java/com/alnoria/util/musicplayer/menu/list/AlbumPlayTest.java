/*
 * Robolectric tests of the list tab's Album sub-tab, with one test reaching into the Folder
 * sub-tab. ListTabs.start sets up the sample library under a temporary root and returns Main, and
 * subTab picks a sub-tab by index: 0 is the album list and 3 the folder list. Rows read as "name |
 * detail". A tap on an album expands its songs, and a tap on a song starts MusicService. Menus are
 * driven by longPress, then choose, then enter or confirm. Deleting takes songs out of the media
 * store and the list at once, and the files go only after confirm.
 */
package com.alnoria.util.musicplayer.menu.list;

import static com.alnoria.util.musicplayer.menu.list.ListTabs.choose;
import static com.alnoria.util.musicplayer.menu.list.ListTabs.confirm;
import static com.alnoria.util.musicplayer.menu.list.ListTabs.enter;
import static com.alnoria.util.musicplayer.menu.list.ListTabs.longPress;
import static com.alnoria.util.musicplayer.menu.list.ListTabs.marked;
import static com.alnoria.util.musicplayer.menu.list.ListTabs.rows;
import static com.alnoria.util.musicplayer.menu.list.ListTabs.tap;
import static com.alnoria.util.musicplayer.menu.list.ListTabs.titles;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.app.TabActivity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.TextView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.menu.Main;
import com.alnoria.util.musicplayer.service.MusicService;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlbumPlayTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void albumSongTapPlaysAlbumAndMarksListTab() throws Exception {
		// Every test starts from a fresh Main on its own temporary root.
		Main main = ListTabs.start(folder.getRoot());
		AlbumPlay albums = (AlbumPlay) ListTabs.subTab(main, 0);
		// Albums start collapsed, each with its song count.
		assertEquals(asList("Morning Walk | 3 songs", "Night Drive | 2 songs"), rows(albums.listView));

		// The tapped album's songs appear right under it as "title | length artist".
		tap(albums.listView, "Morning Walk");
		assertEquals(asList("Morning Walk | 3 songs", "Sunrise | 0:02 Anna Lee", "Open Road | 0:03 Anna Lee",
				"Coffee Break | 0:04 Anna Lee", "Night Drive | 2 songs"), rows(albums.listView));

		// Tapping a song in an expanded album starts the service and plays it; this test expects
		// playMode 1 for album play.
		tap(albums.listView, "Open Road");
		assertTrue(PlayerServiceHelper.isServiceRunning(main, MusicService.class.getName()));
		assertEquals(1, PlayerServiceHelper.musicService.playMode);
		assertTrue(PlayerServiceHelper.musicService.player.isPlaying());
		// Only the playing song's row and its album's row carry the playing mark.
		assertTrue(ListTabs.playing(ListTabs.row(albums.listView, "Open Road")));
		assertTrue(ListTabs.playing(ListTabs.row(albums.listView, "Morning Walk")));
		assertFalse(ListTabs.playing(ListTabs.row(albums.listView, "Sunrise")));
		assertFalse(ListTabs.playing(ListTabs.row(albums.listView, "Night Drive")));

		TabActivity listTab = (TabActivity) main.getCurrentActivity();
		// Main's tab 2, the list tab, is marked instead of tab 1; inside the list tab only sub-tab
		// 0 (Album) is marked, out of the four checked.
		assertTrue(marked(main, 2));
		assertFalse(marked(main, 1));
		assertTrue(marked(listTab, 0));
		assertFalse(marked(listTab, 1) || marked(listTab, 2) || marked(listTab, 3));

		// Main's tab 0 shows the playing song's title in txt_display.
		main.getTabHost().setCurrentTab(0);
		TextView title = (TextView) main.getCurrentActivity().findViewById(R.id.txt_display);
		assertEquals("Open Road", title.getText().toString());
	}

	@Test
	public void songMenuAddsToPlaylistOrDeletes() throws Exception {
		Main main = ListTabs.start(folder.getRoot());
		AlbumPlay albums = (AlbumPlay) ListTabs.subTab(main, 0);
		// The album is expanded first so its songs have rows to long-press.
		tap(albums.listView, "Morning Walk");

		// "Add to playlist" -> the playlist chooser -> a new playlist: the song is added, nothing deleted.
		longPress(albums.listView, "Sunrise");
		choose("Add to playlist");
		choose("New playlist...");
		enter("Walk");
		assertEquals(asList("Sunrise"), titles("Walk"));
		assertEquals("1 song(s) added to Walk.", ShadowToast.getTextOfLatestToast());
		// Adding to a playlist leaves the library's five sample songs in place.
		assertEquals(5, titles(null).size());

		// "Delete": the song leaves the media store, its file goes once the dialog is confirmed.
		File openRoad = new File(folder.getRoot(), "Anna Lee - Morning Walk/02 Open Road.wav");
		longPress(albums.listView, "Open Road");
		choose("Delete");
		// After "Delete" the song has already left the store and the list, and its album's count
		// drops from 3 to 2, but the file is still on disk.
		assertEquals(asList("Coffee Break", "Last Exit", "Street Lights", "Sunrise"), titles(null));
		assertEquals(asList("Morning Walk | 2 songs", "Sunrise | 0:02 Anna Lee", "Coffee Break | 0:04 Anna Lee",
				"Night Drive | 2 songs"), rows(albums.listView));
		assertTrue(openRoad.exists());
		confirm();
		assertFalse(openRoad.exists());
		// Only the confirmed song's file is removed; its album mate stays.
		assertTrue(new File(folder.getRoot(), "Anna Lee - Morning Walk/01 Sunrise.wav").exists());
	}

	@Test
	public void albumMenuAddsAlbumToPlaylistOrDeletesIt() throws Exception {
		Main main = ListTabs.start(folder.getRoot());
		FolderPlay folders = (FolderPlay) ListTabs.subTab(main, 3);
		// Each part of the path below the folder tab's root is tapped in turn, so the folder list
		// is opened on the temporary root before anything is deleted.
		for (String name : folder.getRoot().getPath().substring(folders.rootPath.length()).split("/"))
			tap(folders.listView, name);
		AlbumPlay albums = (AlbumPlay) ListTabs.subTab(main, 0);
		tap(albums.listView, "Night Drive");
		// Playing a song of Night Drive fills the playing queue with that album, which the later
		// delete empties.
		tap(albums.listView, "Last Exit");	// the album plays

		// The album row's menu acts on every song of the album, adding both of its songs to the
		// new playlist.
		longPress(albums.listView, "Night Drive");
		choose("Add to playlist");
		choose("New playlist...");
		enter("Drive");
		assertEquals(asList("Last Exit", "Street Lights"), titles("Drive"));
		assertEquals(5, titles(null).size());

		longPress(albums.listView, "Night Drive");
		choose("Delete");
		// Deleting the album takes both of its songs out of the store, and its row leaves the
		// album list before any confirmation.
		assertEquals(asList("Coffee Break", "Open Road", "Sunrise"), titles(null));
		assertEquals(asList("Morning Walk | 3 songs"), rows(albums.listView));
		// no song is left in the playing queue: playback stops
		assertFalse(PlayerServiceHelper.isServiceRunning(main, MusicService.class.getName()));
		confirm();
		assertFalse(new File(folder.getRoot(), "Ben Cole - Night Drive/02 Last Exit.wav").exists());
		assertFalse(new File(folder.getRoot(), "Ben Cole - Night Drive/01 Street Lights.wav").exists());

		// the other tabs reload when shown next
		ListTabs.subTab(main, 3);
		assertEquals(asList("..", "Anna Lee - Morning Walk"), rows(folders.listView));
	}

	/** Main restored (say after its process ended) while a song's menu showed: the tab as it was, no menu. */
	@Test
	public void menuShowingWhenRestoredIsLeftClosed() throws Exception {
		Main main = ListTabs.start(folder.getRoot());
		AlbumPlay albums = (AlbumPlay) ListTabs.subTab(main, 0);
		tap(albums.listView, "Morning Walk");
		longPress(albums.listView, "Sunrise");
		// Main's whole tab state is saved while the song menu is showing.
		Bundle state = new Bundle();
		new Instrumentation().callActivityOnSaveInstanceState(main, state);
		// the platform's record of the tab's showing menu, which Robolectric's showDialog leaves out
		Bundle dialogs = new Bundle();
		// These are the keys Activity reads when it restores managed dialogs: the ids of the
		// showing dialogs and one bundle per id.
		dialogs.putIntArray("android:savedDialogIds", new int[] { AlbumPlay.songMenuId });
		dialogs.putBundle("android:dialog_" + AlbumPlay.songMenuId, new Bundle());
		// A TabActivity keeps each child's state under "android:states" by tab tag, so the record
		// goes into the Album tab's bundle inside the List tab's.
		state.getBundle("android:states").getBundle("List").getBundle("android:states").getBundle("Album")
				.putBundle("android:savedDialogs", dialogs);

		// Restoring must succeed and bring back the expanded album rows.
		main = Robolectric.buildActivity(Main.class).setup(state).get();
		albums = (AlbumPlay) ((TabActivity) main.getCurrentActivity()).getCurrentActivity();
		assertEquals(asList("Morning Walk | 3 songs", "Sunrise | 0:02 Anna Lee", "Open Road | 0:03 Anna Lee",
				"Coffee Break | 0:04 Anna Lee", "Night Drive | 2 songs"), rows(albums.listView));
	}

	@Test
	public void selectedSongsPlayAsDirectPlaylist() throws Exception {
		Main main = ListTabs.start(folder.getRoot());
		AlbumPlay albums = (AlbumPlay) ListTabs.subTab(main, 0);
		tap(albums.listView, "Morning Walk");

		Menu menu = ListTabs.optionsMenu(albums);
		// "Select songs" shows the chk_list boxes; Coffee Break is ticked before Sunrise.
		ListTabs.pick(albums, menu, "Select songs");
		ListTabs.row(albums.listView, "Coffee Break").findViewById(R.id.chk_list).performClick();
		ListTabs.row(albums.listView, "Sunrise").findViewById(R.id.chk_list).performClick();
		ListTabs.pick(albums, menu, "Play selected");

		// The ticked songs become the "Direct play" playlist, the list tab switches to sub-tab 2,
		// this test expects playMode 3, and the first selected song plays.
		assertEquals(asList("Coffee Break", "Sunrise"), titles("Direct play"));
		TabActivity listTab = (TabActivity) main.getCurrentActivity();
		assertEquals(2, listTab.getTabHost().getCurrentTab());
		assertEquals(3, PlayerServiceHelper.musicService.playMode);
		assertEquals("Coffee Break", PlayerServiceHelper.musicService.viewInfo.title);
		assertTrue(PlayerServiceHelper.musicService.player.isPlaying());
	}

	/** Folders left out in the settings ("noplay") are left out of the album and folder lists. */
	@Test
	public void excludedFolderLeavesAlbumAndFolderLists() throws Exception {
		File night = new File(folder.getRoot(), "Ben Cole - Night Drive");
		// Stored before ListTabs.start, so the lists are built without that folder; here the value
		// is one path followed by "|".
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("noplay", night.getPath() + "|").commit();
		Main main = ListTabs.start(folder.getRoot());
		AlbumPlay albums = (AlbumPlay) ListTabs.subTab(main, 0);
		assertEquals(asList("Morning Walk | 3 songs"), rows(albums.listView));

		FolderPlay folders = (FolderPlay) ListTabs.subTab(main, 3);
		for (String name : folder.getRoot().getPath().substring(folders.rootPath.length()).split("/"))
			tap(folders.listView, name);
		// The folder list shows the parent entry and the one folder still included.
		assertEquals(asList("..", "Anna Lee - Morning Walk"), rows(folders.listView));
	}
}
