/*
 * Robolectric tests of the list tab's Artist sub-tab (index 1 of ListTabs.subTab). Artist rows
 * open to album rows, and album rows open to song rows, all in one list read as "name | detail". A
 * song tap plays and marks the playing rows, and long-press menus on song, album and artist rows
 * add to playlists or delete. As in the album tests, a delete empties the store rows and the list
 * at once, and the files go only after confirm.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.TabActivity;
import android.widget.TextView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.menu.Main;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

import java.io.File;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArtistPlayTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void artistOpensToAlbumsAndSongsAndTapPlaysArtist() throws Exception {
		Main main = ListTabs.start(folder.getRoot());
		ArtistPlay artists = (ArtistPlay) ListTabs.subTab(main, 1);
		// Artists start collapsed, each with the count of all its songs.
		assertEquals(asList("Anna Lee | 3 songs", "Ben Cole | 2 songs"), rows(artists.listView));

		tap(artists.listView, "Anna Lee");
		tap(artists.listView, "Morning Walk");
		assertEquals(asList("Anna Lee | 3 songs", "Morning Walk | 3 songs", "Sunrise | 0:02 Anna Lee",
				"Open Road | 0:03 Anna Lee", "Coffee Break | 0:04 Anna Lee", "Ben Cole | 2 songs"),
				rows(artists.listView));

		// an artist opened again shows the albums it had open
		tap(artists.listView, "Anna Lee");
		tap(artists.listView, "Ben Cole");
		tap(artists.listView, "Ben Cole");
		tap(artists.listView, "Anna Lee");
		assertEquals(asList("Anna Lee | 3 songs", "Morning Walk | 3 songs", "Sunrise | 0:02 Anna Lee",
				"Open Road | 0:03 Anna Lee", "Coffee Break | 0:04 Anna Lee", "Ben Cole | 2 songs"),
				rows(artists.listView));

		// A song played from the artist list is expected to use playMode 2. The artist, album and
		// song rows are marked, and so is list sub-tab 1 rather than 0.
		tap(artists.listView, "Coffee Break");
		assertEquals(2, PlayerServiceHelper.musicService.playMode);
		assertTrue(PlayerServiceHelper.musicService.player.isPlaying());
		assertTrue(ListTabs.playing(ListTabs.row(artists.listView, "Anna Lee")));
		assertTrue(ListTabs.playing(ListTabs.row(artists.listView, "Morning Walk")));
		assertTrue(ListTabs.playing(ListTabs.row(artists.listView, "Coffee Break")));
		assertFalse(ListTabs.playing(ListTabs.row(artists.listView, "Sunrise")));
		assertFalse(ListTabs.playing(ListTabs.row(artists.listView, "Ben Cole")));
		TabActivity listTab = (TabActivity) main.getCurrentActivity();
		assertTrue(marked(listTab, 1));
		assertFalse(marked(listTab, 0));

		main.getTabHost().setCurrentTab(0);
		TextView title = (TextView) main.getCurrentActivity().findViewById(R.id.txt_display);
		assertEquals("Coffee Break", title.getText().toString());
	}

	@Test
	public void songAndAlbumMenusAddToPlaylistOrDelete() throws Exception {
		Main main = ListTabs.start(folder.getRoot());
		ArtistPlay artists = (ArtistPlay) ListTabs.subTab(main, 1);
		tap(artists.listView, "Anna Lee");
		tap(artists.listView, "Morning Walk");

		// the song menu
		longPress(artists.listView, "Sunrise");
		choose("Add to playlist");
		choose("New playlist...");
		enter("Mix");
		assertEquals(asList("Sunrise"), titles("Mix"));
		assertEquals(5, titles(null).size());

		longPress(artists.listView, "Open Road");
		choose("Delete");
		// The deleted song leaves the store and the list before confirm, and the artist count
		// falls from 3 to 2.
		assertEquals(asList("Coffee Break", "Last Exit", "Street Lights", "Sunrise"), titles(null));
		assertEquals("Anna Lee | 2 songs", rows(artists.listView).get(0));
		assertNull(ListTabs.row(artists.listView, "Open Road"));
		confirm();
		assertFalse(new File(folder.getRoot(), "Anna Lee - Morning Walk/02 Open Road.wav").exists());

		// the menu of an artist's album
		longPress(artists.listView, "Morning Walk");
		choose("Add to playlist");
		choose("Mix");
		assertEquals(asList("Sunrise", "Coffee Break", "Sunrise"), titles("Mix"));
		assertEquals(4, titles(null).size());

		longPress(artists.listView, "Morning Walk");
		choose("Delete");
		// Deleting the album removes its artist's last songs, so the Anna Lee row disappears too.
		// No confirm is given here, so those files are not checked.
		assertEquals(asList("Last Exit", "Street Lights"), titles(null));
		assertEquals(asList("Ben Cole | 2 songs"), rows(artists.listView));
	}

	@Test
	public void artistMenuAddsOrDeletesTheArtistsSongs() throws Exception {
		Main main = ListTabs.start(folder.getRoot());
		ArtistPlay artists = (ArtistPlay) ListTabs.subTab(main, 1);

		// "songs" adds Last Exit then Street Lights, while "albums" adds Street Lights then Last
		// Exit; both runs go into the same playlist, which keeps the duplicates.
		longPress(artists.listView, "Ben Cole");
		choose("Add artist's songs to playlist");
		choose("New playlist...");
		enter("Ben");
		longPress(artists.listView, "Ben Cole");
		choose("Add artist's albums to playlist");
		choose("Ben");
		assertEquals(asList("Last Exit", "Street Lights", "Street Lights", "Last Exit"), titles("Ben"));
		// Playlist additions leave the library at five songs.
		assertEquals(5, titles(null).size());

		longPress(artists.listView, "Ben Cole");
		// The artist's songs leave the store and the list at once; the file goes only after
		// confirm.
		choose("Delete artist's albums");
		assertEquals(asList("Coffee Break", "Open Road", "Sunrise"), titles(null));
		assertEquals(asList("Anna Lee | 3 songs"), rows(artists.listView));
		confirm();
		assertFalse(new File(folder.getRoot(), "Ben Cole - Night Drive/02 Last Exit.wav").exists());

		longPress(artists.listView, "Anna Lee");
		// Deleting the last artist's songs leaves both the library and the artist list empty.
		choose("Delete artist's songs");
		assertEquals(Collections.emptyList(), titles(null));
		assertEquals(Collections.emptyList(), rows(artists.listView));
	}
}
