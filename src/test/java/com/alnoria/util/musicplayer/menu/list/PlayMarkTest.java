/*
 * Follows the play mark across Main's tabs and the List tab's sub-tabs as songs are played from
 * the song list and from the Album, Artist and Folder sub-tabs. It also checks that a restarted
 * Main marks the sub-tab of the saved mode. The helper playing checks the static service's
 * playMode, viewInfo.title and playback state. The tests expect mode 1 from the Album tab, 2 from
 * the Artist tab and 4 from the Folder tab. A second test checks that coming back to a sub-tab
 * re-expands the group of the playing song.
 */
package com.alnoria.util.musicplayer.menu.list;

import static com.alnoria.util.musicplayer.menu.list.ListTabs.marked;
import static com.alnoria.util.musicplayer.menu.list.ListTabs.rows;
import static com.alnoria.util.musicplayer.menu.list.ListTabs.tap;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TabActivity;
import android.widget.ListView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.menu.Main;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayMarkTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A tap while another song plays switches to the tapped one; the play mark follows it. */
	@Test
	public void tapWhilePlayingSwitchesSongAndMovesMark() throws Exception {
		Main main = ListTabs.start(folder.getRoot());
		// Main's tab 1 is a plain song list found by R.id.listview.
		main.getTabHost().setCurrentTab(1);
		ListTabs.idle();
		tap((ListView) main.getCurrentActivity().findViewById(R.id.listview), "Open Road");
		// Playing from tab 1 marks tab 1, and the List tab (2) stays unmarked.
		assertTrue(marked(main, 1));
		assertFalse(marked(main, 2));

		main.getTabHost().setCurrentTab(2);
		ListTabs.idle();
		// Kept so the marks of the List tab's own sub-tab indicators can be checked below.
		TabActivity listTab = (TabActivity) main.getCurrentActivity();
		AlbumPlay albums = (AlbumPlay) ListTabs.subTab(main, 0);
		tap(albums.listView, "Night Drive");
		tap(albums.listView, "Street Lights");
		playing(1, "Street Lights");
		assertTrue(marked(main, 2));
		assertFalse(marked(main, 1));
		// The mark moves to Main's tab 2, and within it to the Album sub-tab 0.
		assertTrue(marked(listTab, 0));

		ArtistPlay artists = (ArtistPlay) ListTabs.subTab(main, 1);
		tap(artists.listView, "Anna Lee");
		tap(artists.listView, "Morning Walk");
		tap(artists.listView, "Sunrise");
		playing(2, "Sunrise");
		assertTrue(marked(listTab, 1));
		assertFalse(marked(listTab, 0));

		FolderPlay folders = (FolderPlay) ListTabs.subTab(main, 3);
		// Walks down to the sample folder just as FolderPlayTest.openSampleFolder does.
		for (String name : folder.getRoot().getPath().substring(folders.rootPath.length()).split("/"))
			tap(folders.listView, name);
		tap(folders.listView, "Ben Cole - Night Drive");
		tap(folders.listView, "Last Exit");
		playing(4, "Last Exit");
		assertTrue(marked(listTab, 3));
		assertFalse(marked(listTab, 1));

		// stopped and started again: the List tab, once opened, marks the saved mode's sub-tab
		PlayerServiceHelper.stopService();
		main = Robolectric.buildActivity(Main.class).setup().get();
		main.getTabHost().setCurrentTab(2);
		ListTabs.idle();
		assertTrue(marked(main, 2));
		assertTrue(marked((TabActivity) main.getCurrentActivity(), 3));
	}

	/** Coming back to a sub-tab opens the group (album, artist and album) of the playing song. */
	@Test
	public void returningToTabOpensThePlayingSong() throws Exception {
		Main main = ListTabs.start(folder.getRoot());
		ArtistPlay artists = (ArtistPlay) ListTabs.subTab(main, 1);
		tap(artists.listView, "Anna Lee");
		tap(artists.listView, "Morning Walk");
		tap(artists.listView, "Coffee Break");
		// Tapping the expanded artist again collapses it, leaving only the two artist rows.
		tap(artists.listView, "Anna Lee");
		assertEquals(asList("Anna Lee | 3 songs", "Ben Cole | 2 songs"), rows(artists.listView));

		AlbumPlay albums = (AlbumPlay) ListTabs.subTab(main, 0);
		tap(albums.listView, "Night Drive");
		tap(albums.listView, "Last Exit");
		tap(albums.listView, "Night Drive");
		assertEquals(asList("Morning Walk | 3 songs", "Night Drive | 2 songs"), rows(albums.listView));

		ListTabs.subTab(main, 1);
		// Switching to another sub-tab and back re-expands Night Drive, with Last Exit highlighted
		// as the playing song.
		ListTabs.subTab(main, 0);
		assertEquals(asList("Morning Walk | 3 songs", "Night Drive | 2 songs", "Street Lights | 0:02 Ben Cole",
				"Last Exit | 0:05 Ben Cole"), rows(albums.listView));
		assertTrue(ListTabs.playing(ListTabs.row(albums.listView, "Last Exit")));

		artists = (ArtistPlay) ListTabs.subTab(main, 1);
		tap(artists.listView, "Ben Cole");
		tap(artists.listView, "Night Drive");
		tap(artists.listView, "Street Lights");
		// Collapses Ben Cole again before leaving, so the expansion checked below comes from
		// returning to the tab.
		tap(artists.listView, "Ben Cole");
		ListTabs.subTab(main, 0);
		ListTabs.subTab(main, 1);
		// The Artist tab expands two levels, artist then album, down to the playing song's row.
		assertEquals(asList("Anna Lee | 3 songs", "Ben Cole | 2 songs", "Night Drive | 2 songs",
				"Street Lights | 0:02 Ben Cole", "Last Exit | 0:05 Ben Cole"), rows(artists.listView));
	}

	static void playing(int playMode, String title) {
		assertEquals(playMode, PlayerServiceHelper.musicService.playMode);
		assertEquals(title, PlayerServiceHelper.musicService.viewInfo.title);
		assertTrue(PlayerServiceHelper.musicService.player.isPlaying());
	}
}
