/*
 * Exercises MediaEditor's album and artist rename dialogs against the sample library. Each test
 * opens a dialog with an id read from the media store, types a name and presses OK. It then checks
 * both the file tags, through jaudiotagger, and the media store columns. Saving finishes on
 * another thread, so save polls in real time, idling the main looper every 20 ms until the edit
 * dialog closes or 20 s pass. Setup writes the samples, installs the host over the folder, builds
 * Main as the context for every dialog and idles once.
 */
package com.alnoria.util.smartmp_clib.albumart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.menu.Main;

import host.MusicHost;
import host.media.SampleAudio;

import java.io.File;
import java.util.List;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The album and artist rename dialogs, opened the way the album and artist menus open them.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaEditorTest {
	/**
	 * A new sample folder for each test, so a rename made in one test is never seen by another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Songs are reached by index in the order SampleAudio.create returns them: 0 to 2 are Anna
	 * Lee's, 0 is on Morning Walk, and 3 and 4 are on Night Drive.
	 */
	List<File> files;
	Main main;

	@Before
	public void start() throws Exception {
		files = SampleAudio.create(folder.getRoot());
		MusicHost.install(folder.getRoot());
		main = Robolectric.buildActivity(Main.class).setup().get();
		// Idles so the work that Main posts during setup has run before a dialog is opened.
		idle();
	}

	@Test
	public void renameAlbumRewritesItsSongsAndKeepsItsArt() throws Exception {
		File art = folder.newFile("night.jpg");
		MediaEditor.showEditAlbumDialog(main, id(files.get(3), MediaStore.Audio.Media.ALBUM_ID),
				art.getPath(), "Night Drive", 0);
		AlertDialog edit = typed(R.id.edit_ad_album, "Night Ride");
		// OK is pressed on the edit dialog itself, so the same dialog is both pressed and awaited.
		save(edit, edit);

		assertEquals("Changes saved.", toastText());
		for (File song : new File[] { files.get(3), files.get(4) }) {
			assertEquals("Night Ride", AudioFileIO.read(song).getTag().getFirst(FieldKey.ALBUM));
			assertEquals("Night Ride", column(song, MediaStore.Audio.Media.ALBUM));
		}
		assertEquals("Morning Walk", AudioFileIO.read(files.get(0)).getTag().getFirst(FieldKey.ALBUM));
		assertEquals(art.getPath(), albumArt("Night Ride"));
	}

	@Test
	public void renameArtistRewritesAllItsSongs() throws Exception {
		MediaEditor.showEditArtistDialog(main, id(files.get(0), MediaStore.Audio.Media.ARTIST_ID), "Anna Lee", 0);
		AlertDialog edit = typed(R.id.edit_ad_artist, "Anna Lee Band");
		save(edit, edit);

		assertEquals("Changes saved.", toastText());
		for (int i = 0; i < 3; i++) {
			assertEquals("Anna Lee Band", AudioFileIO.read(files.get(i)).getTag().getFirst(FieldKey.ARTIST));
			assertEquals("Anna Lee Band", column(files.get(i), MediaStore.Audio.Media.ARTIST));
		}
		assertEquals("Ben Cole", column(files.get(3), MediaStore.Audio.Media.ARTIST));
	}

	@Test
	public void namesAreChecked() throws Exception {
		// empty: a message, the dialog stays
		MediaEditor.showEditAlbumDialog(main, id(files.get(0), MediaStore.Audio.Media.ALBUM_ID), null, "Morning Walk", 0);
		// A name of one space is refused like an empty one.
		AlertDialog edit = typed(R.id.edit_ad_album, " ");
		edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("Please fill in every field.", toastText());
		// The refused dialog stays open, so the same dialog is reused for the unchanged-name case.
		assertTrue(edit.isShowing());

		// unchanged: the dialog just closes
		((EditText) edit.findViewById(R.id.edit_ad_album)).setText("Morning Walk");
		edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// An unchanged name closes the dialog once the looper idles; no save thread is awaited
		// here.
		idle();
		assertFalse(edit.isShowing());

		// a name in use: asked first; OK merges the artist's songs into the other artist
		MediaEditor.showEditArtistDialog(main, id(files.get(3), MediaStore.Audio.Media.ARTIST_ID), "Ben Cole", 0);
		edit = typed(R.id.edit_ad_artist, "Anna Lee");
		edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The newest alert is now the confirmation, not the edit dialog. save presses the
		// confirmation's OK but waits for the edit dialog to close.
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(ask).getMessage().toString().startsWith("An artist named \"Anna Lee\" already exists."));
		save(ask, edit);
		assertEquals("Anna Lee", AudioFileIO.read(files.get(4)).getTag().getFirst(FieldKey.ARTIST));
		// After the merge, song 4 holds song 0's artist id as well as its name.
		assertEquals(column(files.get(0), MediaStore.Audio.Media.ARTIST_ID), column(files.get(4), MediaStore.Audio.Media.ARTIST_ID));

		// the store's unknown artist: a message and no dialog
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// Refused with a toast before any dialog appears.
		MediaEditor.showEditArtistDialog(main, 99, "<unknown>", 0);
		assertEquals("An unknown artist cannot be renamed.", toastText());
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Types text into the field of the dialog shown last and returns the dialog. */
	static AlertDialog typed(int field, String text) {
		// Idles first so that the dialog just opened is the latest alert.
		idle();
		AlertDialog edit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) edit.findViewById(field)).setText(text);
		return edit;
	}

	/** Presses the dialog's OK button and waits for the save thread to close the edit dialog. */
	static void save(AlertDialog dialog, AlertDialog edit) throws InterruptedException {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The deadline is real time because the save runs on another thread. Each round sleeps 20
		// ms and then idles the main looper so that work posted back to it can run. If 20 s pass
		// with the dialog still open, the assert below fails.
		long end = System.currentTimeMillis() + 20000;
		while (edit.isShowing() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			idle();
		}
		assertFalse(edit.isShowing());
	}

	long id(File file, String column) {
		// A missing row gives null, and parseLong then throws NumberFormatException.
		return Long.parseLong(column(file, column));
	}

	String column(File file, String column) {
		// Finds the file's row by its absolute path in the DATA column and returns the one
		// requested column, or null if no row matches.
		try (Cursor c = main.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { column }, MediaStore.Audio.Media.DATA + "=?", new String[] { file.getAbsolutePath() }, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	String albumArt(String album) {
		// Looks the album up by name in the albums table and returns its ALBUM_ART path, or null
		// if no album has that name.
		try (Cursor c = main.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Albums.ALBUM_ART }, MediaStore.Audio.Albums.ALBUM + "=?",
				new String[] { album }, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		// A toast with a custom view is read from its R.id.text view; otherwise Robolectric's
		// recorded toast text is used.
		TextView text = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.text);
		return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
