/*
 * Exercises the Playlist sub-tab, using a playlist built from the Album tab by openRoad. The tests
 * play the playlist, follow a play-order change made through the media store, remove members one
 * at a time or through the selection menu, rename and delete playlists, and use the song menu's
 * ringtone and tag-editor entries. Assertions compare the shown rows with ListTabs.titles, which
 * queries the media store directly, and check that the library keeps its five sample titles when
 * only members are removed.
 */
package com.alnoria.util.musicplayer.menu.list;

import static com.alnoria.util.musicplayer.menu.list.ListTabs.choose;
import static com.alnoria.util.musicplayer.menu.list.ListTabs.enter;
import static com.alnoria.util.musicplayer.menu.list.ListTabs.longPress;
import static com.alnoria.util.musicplayer.menu.list.ListTabs.marked;
import static com.alnoria.util.musicplayer.menu.list.ListTabs.rows;
import static com.alnoria.util.musicplayer.menu.list.ListTabs.tap;
import static com.alnoria.util.musicplayer.menu.list.ListTabs.titles;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.widget.TextView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.menu.Main;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayListTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Makes the playlist "Road" (Coffee Break, Sunrise) from the Album tab's song menu and opens
	 * it in the Playlist tab.
	 */
	PlayList openRoad(Main main) {
		// Sub-tab 0 is the Album tab; tapping an album row expands it into its songs.
		AlbumPlay albums = (AlbumPlay) ListTabs.subTab(main, 0);
		tap(albums.listView, "Morning Walk");
		longPress(albums.listView, "Coffee Break");
		// The first song goes through "New playlist...", which creates Road with it as the only
		// member.
		choose("Add to playlist");
		choose("New playlist...");
		enter("Road");
		longPress(albums.listView, "Sunrise");
		choose("Add to playlist");
		// The second song picks Road from the chooser, which now lists the existing playlist.
		choose("Road");

		PlayList playlists = (PlayList) ListTabs.subTab(main, 2);
		// Before any playlist is opened, the Playlist tab lists only playlist names, and Road is
		// the only one.
		assertEquals(asList("Road"), rows(playlists.listView));
		tap(playlists.listView, "Road");
		return playlists;
	}

	@Test
	public void playlistShowsItsSongsAndTapPlaysIt() throws Exception {
		Main main = ListTabs.start(folder.getRoot());
		PlayList playlists = openRoad(main);
		// Playlist member rows show the album before the artist, the reverse of Folder rows.
		assertEquals(asList("Road", "Coffee Break | 0:04 Morning Walk | Anna Lee", "Sunrise | 0:02 Morning Walk | Anna Lee"),
				rows(playlists.listView));

		tap(playlists.listView, "Sunrise");
		// The tests expect play mode 3 after a tap in the Playlist tab.
		assertEquals(3, PlayerServiceHelper.musicService.playMode);
		assertTrue(PlayerServiceHelper.musicService.player.isPlaying());
		assertTrue(marked((TabActivity) main.getCurrentActivity(), 2));
		main.getTabHost().setCurrentTab(0);
		TextView title = (TextView) main.getCurrentActivity().findViewById(R.id.txt_display);
		assertEquals("Sunrise", title.getText().toString());

		// another app moves Sunrise to the top: the playlist follows its play order
		ContentValues top = new ContentValues();
		// A play order of -1 sorts below the existing members. viewInfo.playlistId gives the
		// members URI of the playlist now playing.
		top.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, -1);
		main.getContentResolver().update(MediaStore.Audio.Playlists.Members.getContentUri("external",
				PlayerServiceHelper.musicService.viewInfo.playlistId), top, "title = ?", new String[] { "Sunrise" });
		tap(playlists.listView, "Road");	// closed and opened again
		tap(playlists.listView, "Road");
		// The reopened list puts Sunrise first, so members are read back sorted by their play
		// order.
		assertEquals(asList("Road", "Sunrise | 0:02 Morning Walk | Anna Lee", "Coffee Break | 0:04 Morning Walk | Anna Lee"),
				rows(playlists.listView));
	}

	@Test
	public void removingASongLeavesItInTheLibrary() throws Exception {
		Main main = ListTabs.start(folder.getRoot());
		PlayList playlists = openRoad(main);

		// "Delete" removes the member row only: the song stays in the library
		longPress(playlists.listView, "Sunrise");
		// The song menu's "Delete" removes only the playlist member row.
		choose("Delete");
		assertEquals("Song removed from the playlist.", ShadowToast.getTextOfLatestToast());
		assertEquals(asList("Coffee Break"), titles("Road"));
		assertEquals(5, titles(null).size());
		assertEquals(asList("Road", "Coffee Break | 0:04 Morning Walk | Anna Lee"), rows(playlists.listView));

		// several at once: "Select songs", tick them, "Delete"
		Menu menu = ListTabs.optionsMenu(playlists);
		ListTabs.pick(playlists, menu, "Select songs");
		// Clicking the row's chk_list box ticks that song for the selection "Delete".
		ListTabs.row(playlists.listView, "Coffee Break").findViewById(R.id.chk_list).performClick();
		ListTabs.pick(playlists, menu, "Delete");
		assertEquals("1 song(s) removed from the playlist.", ShadowToast.getTextOfLatestToast());
		// Road still exists but is empty: titles gives null only for a missing playlist, and here
		// it gives an empty list.
		assertEquals(Collections.emptyList(), titles("Road"));
		assertEquals(5, titles(null).size());
	}

	@Test
	public void playlistIsRenamedAndDeleted() throws Exception {
		Main main = ListTabs.start(folder.getRoot());
		PlayList playlists = openRoad(main);
		ListTabs.pick(playlists, ListTabs.optionsMenu(playlists), "New playlist...");
		enter("Empty");
		// The new playlist Empty is listed before Road. Only the first two rows are compared
		// because Road's members follow it.
		assertEquals(asList("Empty", "Road"), rows(playlists.listView).subList(0, 2));

		longPress(playlists.listView, "Road");
		choose("Rename playlist");
		enter("Trip");
		// A null result means no playlist named Road is left; its members moved with it to Trip.
		assertNull(titles("Road"));
		assertEquals(asList("Coffee Break", "Sunrise"), titles("Trip"));
		// Row 0 is still Empty, so the renamed playlist is read from row 1.
		assertEquals("Trip", rows(playlists.listView).get(1));

		longPress(playlists.listView, "Trip");
		choose("Delete playlist");
		assertEquals("Playlist deleted.", ShadowToast.getTextOfLatestToast());
		assertNull(titles("Trip"));
		assertEquals(asList("Empty"), rows(playlists.listView));
		// Deleting the playlist keeps all five songs in the library.
		assertEquals(5, titles(null).size());
	}

	@Test
	public void songMenuActsOnThatSong() throws Exception {
		Main main = ListTabs.start(folder.getRoot());
		PlayList playlists = openRoad(main);

		longPress(playlists.listView, "Sunrise");
		choose("Set as ringtone");
		// Reads the default ringtone URI from system settings and queries the song it points at.
		Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE);
		Cursor song = main.getContentResolver().query(ringtone, new String[] { "title", "is_ringtone" }, null, null, null);
		assertTrue(song.moveToFirst());
		assertEquals("Sunrise", song.getString(0));
		// The song is also flagged is_ringtone = 1 in the media store.
		assertEquals(1, song.getInt(1));
		song.close();

		longPress(playlists.listView, "Sunrise");
		choose("Edit song info");
		AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
		// The tag editor dialog opens already filled with the song's title, album and artist.
		assertEquals("Sunrise", ((TextView) editor.findViewById(R.id.edit_ad_title)).getText().toString());
		assertEquals("Morning Walk", ((TextView) editor.findViewById(R.id.edit_ad_album)).getText().toString());
		assertEquals("Anna Lee", ((TextView) editor.findViewById(R.id.edit_ad_artist)).getText().toString());
	}
}
