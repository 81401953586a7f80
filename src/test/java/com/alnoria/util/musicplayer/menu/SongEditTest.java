package com.alnoria.util.musicplayer.menu;

import static com.alnoria.util.musicplayer.menu.SongMenu.NAMES;
import static com.alnoria.util.musicplayer.menu.SongMenu.latestDialog;
import static com.alnoria.util.musicplayer.menu.SongMenu.save;
import static com.alnoria.util.musicplayer.menu.SongMenu.tags;
import static com.alnoria.util.musicplayer.menu.SongMenu.toastText;
import static com.alnoria.util.musicplayer.menu.SongMenu.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alnoria.util.musicplayer.R;

import host.media.SampleAudio;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "Edit song info" from QuickPlay's long-press menu: the dialog's title, album and artist are
 * written to the file's tag and the media store, and the list shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class SongEditTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	SongMenu s;
	/**
	 * The edit fields' initial text, joined as "title|album|artist".
	 */
	String shown;

	@Before
	public void start() throws Exception {
		s = new SongMenu(folder.getRoot());
	}

	@Test
	public void editAllRewritesTagsStoreRowAndList() throws Exception {
		File art = folder.newFile("night.jpg");
		ContentValues values = new ContentValues();
		// An album-art row for Last Exit's album lets the test check that the art follows the song
		// to its new album.
		values.put("album_id", Long.parseLong(s.row(s.files.get(4), MediaStore.Audio.Media.ALBUM_ID)));
		values.put("_data", art.getPath());
		s.quickPlay.getContentResolver().insert(Uri.parse("content://media/external/audio/albumart"), values);
		AlertDialog edit = editAll("Last Exit", "Exit Ramp", "Highway", "Ben Cole Trio");
		// The dialog opens with the song's current title, album and artist.
		assertEquals("Last Exit|Night Drive|Ben Cole", shown);
		// The same dialog is passed twice: its OK button is pressed and its closing is awaited.
		save(edit, edit);

		assertEquals("Changes saved.", toastText());
		File song = s.files.get(4);
		assertEquals("Exit Ramp|Highway|Ben Cole Trio", tags(song));
		assertEquals("Exit Ramp|Highway|Ben Cole Trio", s.row(song, NAMES));
		// the album's other song is left alone when "all songs of the album" is not ticked
		assertEquals("Street Lights|Night Drive|Ben Cole", tags(s.files.get(3)));
		assertEquals("Street Lights|Night Drive|Ben Cole", s.row(s.files.get(3), NAMES));
		assertTrue(s.titles().contains("Exit Ramp"));
		assertFalse(s.titles().contains("Last Exit"));
		// the song's new album keeps the art of its old one
		assertEquals(art.getPath(), AlbumArtChangeTest.albumArt(s.quickPlay, "Highway"));
	}

	@Test
	public void editAllWithBoxesTickedRenamesTheWholeAlbumAndArtist() throws Exception {
		// Ticking both boxes renames the album and the artist for every song of Sunrise's album.
		AlertDialog edit = editAll("Sunrise", "Sunrise", "Morning Run", "Anna Lea");
		((CheckBox) edit.findViewById(R.id.chk_album)).setChecked(true);
		((CheckBox) edit.findViewById(R.id.chk_artist)).setChecked(true);
		save(edit, edit);

		// Files 0 to 2 are the Morning Walk songs, and SONGS[i][2] is each one's unchanged title.
		for (int i = 0; i < 3; i++) {
			String names = SampleAudio.SONGS[i][2] + "|Morning Run|Anna Lea";
			assertEquals(names, tags(s.files.get(i)));
			assertEquals(names, s.row(s.files.get(i), NAMES));
		}
		// A song from another album keeps its names.
		assertEquals("Last Exit|Night Drive|Ben Cole", s.row(s.files.get(4), NAMES));
	}

	@Test
	public void editAllChecksWhatIsTyped() throws Exception {
		// an empty field keeps the dialog open with a message
		AlertDialog edit = editAll("Open Road", "", "Morning Walk", "Anna Lee");
		// save() is not used here because the dialog is expected to stay open.
		edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		SongMenu.idle();
		assertEquals("Please fill in every field.", toastText());
		assertTrue(edit.isShowing());

		// an album name that exists asks first, then the song joins that album
		type(edit, R.id.edit_ad_title, "Open Road");
		type(edit, R.id.edit_ad_album, "Night Drive");
		edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		SongMenu.idle();
		AlertDialog ask = latestDialog();
		assertTrue(shadowOf(ask).getMessage().toString().startsWith("An album named \"Night Drive\" already exists."));
		// The confirmation's OK is pressed, but the wait is on the edit dialog, which the save
		// thread closes.
		save(ask, edit);
		File song = s.files.get(1);
		assertEquals("Open Road|Night Drive|Anna Lee", s.row(song, NAMES));
		assertEquals("Open Road|Night Drive|Anna Lee", tags(song));
		// Joining an existing album reuses that album's id instead of making a second album with
		// the same name.
		assertEquals(s.row(s.files.get(4), MediaStore.Audio.Media.ALBUM_ID), s.row(song, MediaStore.Audio.Media.ALBUM_ID));
	}

	/** Opens "Edit song info" on the song, keeps what its fields show in shown, types the fields. */
	AlertDialog editAll(String song, String title, String album, String artist) {
		s.longPress(song);
		SongMenu.pick("Edit song info");
		AlertDialog edit = latestDialog();
		shown = text(edit, R.id.edit_ad_title) + "|" + text(edit, R.id.edit_ad_album) + "|" + text(edit, R.id.edit_ad_artist);
		type(edit, R.id.edit_ad_title, title);
		type(edit, R.id.edit_ad_album, album);
		type(edit, R.id.edit_ad_artist, artist);
		return edit;
	}

	static String text(AlertDialog dialog, int field) {
		return ((EditText) dialog.findViewById(field)).getText().toString();
	}
}
