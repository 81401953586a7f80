/*
 * Robolectric tests of QuickPlay's long-press song menu. Each test builds a fresh SongMenu on its
 * own temporary folder, which writes the sample songs, fills the media store and opens Main on
 * QuickPlay. A test long-presses a row by title, then picks entries from whatever dialog was shown
 * last, so each pick depends on the step before it having opened that dialog. Results are read
 * back from the media store, the files on disk, QuickPlay's list and the latest toast.
 */
package com.alnoria.util.musicplayer.menu;

import static com.alnoria.util.musicplayer.menu.SongMenu.latestDialog;
import static com.alnoria.util.musicplayer.menu.SongMenu.pick;
import static com.alnoria.util.musicplayer.menu.SongMenu.toastText;
import static com.alnoria.util.musicplayer.menu.SongMenu.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.alnoria.util.musicplayer.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * QuickPlay's long-press menu on a song: set as ringtone, delete, add to playlist.
 */
@RunWith(RobolectricTestRunner.class)
public class SongMenuTest {
	/**
	 * Every test gets a new root, so a file deleted or a playlist made in one test is not there in
	 * the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	SongMenu s;

	@Before
	public void start() throws Exception {
		s = new SongMenu(folder.getRoot());
	}

	@Test
	public void setAsRingtone() {
		s.longPress("Sunrise");
		pick("Set as ringtone");

		Uri song = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				Long.parseLong(s.row(s.files.get(0), MediaStore.Audio.Media._ID)));
		assertEquals(song, RingtoneManager.getActualDefaultRingtoneUri(s.quickPlay, RingtoneManager.TYPE_RINGTONE));
		assertEquals("Set as ringtone.", toastText());
	}

	@Test
	public void deleteRemovesRowFileAndListEntry() {
		s.longPress("Open Road");
		pick("Delete");
		AlertDialog confirm = latestDialog();
		// The confirmation already reports the store row as removed; only the positive button
		// below deletes the file.
		assertTrue(shadowOf(confirm).getMessage().toString().startsWith("1 song(s) removed"));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main-looper work posted by the click, so the toast and the list refresh exist
		// before they are checked.
		SongMenu.idle();

		assertFalse(s.files.get(1).exists());
		// row returns null when the query finds no row for the path, so this proves the store row
		// is gone.
		assertNull(s.row(s.files.get(1), MediaStore.Audio.Media._ID));
		assertEquals("1 file(s) deleted.", toastText());
		assertFalse(s.titles().contains("Open Road"));
		// Five sample songs minus the deleted one leaves four titles.
		assertEquals(4, s.titles().size());
	}

	@Test
	public void addToNewPlaylistThenToIt() {
		s.longPress("Coffee Break");
		pick("Add to playlist");
		pick("New playlist...");
		AlertDialog name = latestDialog();
		// No idle is run here, so the empty-name check and its toast happen inside the click
		// itself.
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("Please fill in every field.", toastText());
		type(name, R.id.edit_ad_playlist, "Road Trip");
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		SongMenu.idle();
		assertFalse(name.isShowing());
		assertEquals("1 song(s) added to Road Trip.", toastText());

		// the chooser lists it now; a second song goes after the first
		s.longPress("Street Lights");
		assertEquals("Street Lights", shadowOf(latestDialog()).getTitle().toString());
		pick("Add to playlist");
		pick("Road Trip");
		// members sorts by PLAY_ORDER, so the first song added comes first.
		assertEquals("[Coffee Break, Street Lights]", members("Road Trip").toString());

		// a name in use is refused
		s.longPress("Sunrise");
		pick("Add to playlist");
		pick("New playlist...");
		name = latestDialog();
		type(name, R.id.edit_ad_playlist, "Road Trip");
		// Reusing "Road Trip" is refused, and the dialog stays open so the name can be changed.
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("A playlist with this name already exists.", toastText());
		assertTrue(name.isShowing());
	}

	/** The song titles of the named playlist, in play order. */
	List<String> members(String playlist) {
		// The title list is filled in two lookups: the playlist's _ID by name, then its members
		// sorted by play order.
		List<String> titles = new ArrayList<String>();
		try (Cursor p = s.quickPlay.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Playlists._ID }, MediaStore.Audio.Playlists.NAME + "=?",
				new String[] { playlist }, null)) {
			// Fails the test when no playlist has that name; if several share it, the first row is
			// used.
			assertTrue(p.moveToFirst());
			try (Cursor c = s.quickPlay.getContentResolver().query(
					MediaStore.Audio.Playlists.Members.getContentUri("external", p.getLong(0)),
					new String[] { MediaStore.Audio.Playlists.Members.TITLE }, null, null,
					MediaStore.Audio.Playlists.Members.PLAY_ORDER)) {
				while (c.moveToNext())
					titles.add(c.getString(0));
			}
		}
		return titles;
	}
}
