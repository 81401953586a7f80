package com.alnoria.util.musicplayer.menu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoria.util.musicplayer.R;

import host.MusicHost;
import host.media.SampleAudio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the song-menu tests do as a user: open Main's QuickPlay tab on the sample library,
 * long-press a song, pick menu and chooser entries, fill and save dialogs, and read back what the
 * list, the media store, the files' tags and the toasts show.
 */
class SongMenu {
	/**
	 * Title, album, artist in the same order tags() uses, so row(file, NAMES) and tags(file)
	 * compare as strings.
	 */
	static final String[] NAMES = { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
			MediaStore.Audio.Media.ARTIST };

	final List<File> files;
	final QuickPlay quickPlay;

	/** Writes the sample songs under root, fills the media store, starts Main on QuickPlay. */
	SongMenu(File root) throws Exception {
		// files follows SampleAudio's order, and the tests index it directly.
		files = SampleAudio.create(root);
		MusicHost.install(root);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.getTabHost().setCurrentTab(1);
		quickPlay = (QuickPlay) main.getCurrentActivity();
		// Idling loads the list before the first long-press.
		idle();
	}

	void longPress(String title) {
		ListView list = quickPlay.listView;
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (title.equals(QuickPlayTest.text(list.getChildAt(i), R.id.media_text_title))) {
				// The listener is called directly with the row's view, position and id, as the
				// list would call it.
				list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, list.getItemIdAtPosition(i));
				idle();
				return;
			}
		}
		fail("no row " + title);
	}

	/** Picks the entry with that label in the dialog shown last (a menu or a chooser). */
	static void pick(String label) {
		AlertDialog dialog = latestDialog();
		ListView items = dialog.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// Each entry's view comes from the adapter, so labels in nested layouts are found.
			// contains() also matches a longer label, and the first match wins.
			if (texts(items.getAdapter().getView(i, null, items)).contains(label)) {
				shadowOf(dialog).clickOnItem(i);
				idle();
				return;
			}
		}
		fail("no entry " + label);
	}

	/**
	 * Text of a view tree, depth first. A TextView gives its text, a group gives its children's
	 * texts each followed by "|", and any other view gives "".
	 */
	static String texts(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.append(texts(((ViewGroup) view).getChildAt(i))).append('|');
		return out.toString();
	}

	static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static void type(AlertDialog dialog, int field, String text) {
		((EditText) dialog.findViewById(field)).setText(text);
	}

	/** Presses the dialog's OK button and waits for the save thread to close the edit dialog. */
	static void save(AlertDialog dialog, AlertDialog edit) throws InterruptedException {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits up to twenty seconds, idling so the save thread's result is delivered; the assert
		// below fails if the dialog is still open.
		long end = System.currentTimeMillis() + 20000;
		while (edit.isShowing() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			idle();
		}
		assertFalse(edit.isShowing());
	}

	/** The song titles QuickPlay's list shows. */
	List<String> titles() {
		ListView list = quickPlay.listView;
		shadowOf(list).populateItems();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			titles.add(QuickPlayTest.text(list.getChildAt(i), R.id.media_text_title));
		return titles;
	}

	/** The columns of the file's media-store row, joined by "|"; null when there is no row. */
	String row(File file, String... columns) {
		// The row is matched by absolute path in the DATA column, and the cursor closes with the
		// try.
		try (Cursor c = quickPlay.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
				MediaStore.Audio.Media.DATA + "=?", new String[] { file.getAbsolutePath() }, null)) {
			if (!c.moveToFirst())
				return null;
			StringBuilder row = new StringBuilder(c.getString(0));
			for (int i = 1; i < columns.length; i++)
				row.append('|').append(c.getString(i));
			return row.toString();
		}
	}

	/** "title|album|artist" as the file's tag has them. */
	static String tags(File file) throws Exception {
		Tag tag = AudioFileIO.read(file).getTag();
		return tag.getFirst(FieldKey.TITLE) + "|" + tag.getFirst(FieldKey.ALBUM) + "|" + tag.getFirst(FieldKey.ARTIST);
	}

	/** The text of the toast shown last (the app's own toast view or a plain one). */
	static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		// The app's own toast view holds its text in R.id.text; for any other toast, Robolectric's
		// recorded text is used.
		TextView text = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.text);
		return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
