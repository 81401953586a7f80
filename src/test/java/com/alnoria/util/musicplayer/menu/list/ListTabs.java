package com.alnoria.util.musicplayer.menu.list;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.menu.Main;

import host.MusicHost;
import host.media.SampleAudio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What the List tab's tests do as a user: open Main on the sample library, go to the List tab and
 * one of its sub-tabs, find rows by their text, tap and long-press them, pick menu entries and fill
 * the playlist dialogs.
 */
class ListTabs {

	/** Writes the sample songs under root, fills the media store, starts Main on the List tab. */
	static Main start(File root) throws Exception {
		SampleAudio.create(root);
		MusicHost.install(root);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Main's tab 2 is the List tab.
		main.getTabHost().setCurrentTab(2);
		// Lets the tab switch and any work it posted run before the caller looks at views.
		idle();
		return main;
	}

	/** Shows the sub-tab index (0 album, 1 artist, 2 playlist, 3 folder) and returns its activity. */
	static Activity subTab(Main main, int index) {
		TabActivity listTab = (TabActivity) main.getCurrentActivity();
		listTab.getTabHost().setCurrentTab(index);
		idle();
		return listTab.getCurrentActivity();
	}

	/** Whether the tab indicator (of Main, or of the List tab's sub-tabs) shows the play mark. */
	static boolean marked(TabActivity tabs, int index) {
		ImageView mark = (ImageView) tabs.getTabWidget().getChildTabViewAt(index).findViewById(R.id.tabsImg);
		// The mark is present only when the indicator's image has a drawable.
		return mark.getDrawable() != null;
	}

	/** Whether the row shows the play highlight (the background of the playing song or group). */
	static boolean playing(View row) {
		// Compares the resource the background was inflated from. Child rows and group rows have
		// separate play selectors.
		int background = shadowOf(row.getBackground()).getCreatedFromResId();
		return background == R.drawable.list_child_play_selector || background == R.drawable.list_grp_play_selector;
	}

	/**
	 * The texts of the list's rows shown now (all text views of a row, joined by " | "), the rows
	 * of a list nested in a row in its place.
	 */
	static List<String> rows(ListView list) {
		// Without this, the ListView has no child views to read.
		shadowOf(list).populateItems();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// A nested ListView stands for several rows, so its rows are added one by one rather
			// than joined into one.
			if (list.getChildAt(i) instanceof ListView)
				rows.addAll(rows((ListView) list.getChildAt(i)));
			else
				rows.add(texts(list.getChildAt(i), new StringBuilder()).toString());
		}
		return rows;
	}

	static StringBuilder texts(View view, StringBuilder out) {
		// EditTexts and empty text views are skipped. For example, views "Sunrise" and "0:02 Anna
		// Lee" give "Sunrise | 0:02 Anna Lee".
		if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).length() > 0)
			out.append(out.length() == 0 ? "" : " | ").append(((TextView) view).getText());
		// Nested lists are left to rows() and row(), so their texts do not leak into the enclosing
		// row.
		if (view instanceof ViewGroup && !(view instanceof ListView))
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
		return out;
	}

	/** The row of list (or of a list nested in one of its rows) whose first text is text. */
	static View row(ListView list, String text) {
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (child instanceof ListView) {
				View inner = row((ListView) child, text);
				if (inner != null)
					return inner;
			} else if (texts(child, new StringBuilder()).toString().split(" \\| ")[0].equals(text)) {
				return child;
			}
		}
		return null;
	}

	/** Taps the row of list whose first text is text. */
	static void tap(ListView list, String text) {
		View row = row(list, text);
		assertNotNull("no row " + text, row);
		// The row may sit in a nested list, so the click goes to that list with the position
		// inside it.
		ListView owner = (ListView) row.getParent();
		int position = owner.getPositionForView(row);
		owner.performItemClick(row, position, owner.getItemIdAtPosition(position));
		idle();
	}

	/** Long-presses the row whose first text is text, as AbsListView does on a long press. */
	static void longPress(ListView list, String text) {
		View row = row(list, text);
		assertNotNull("no row " + text, row);
		ListView owner = (ListView) row.getParent();
		int position = owner.getPositionForView(row);
		// Calls the listener directly. The list must have one set, or this throws.
		owner.getOnItemLongClickListener().onItemLongClick(owner, row, position, owner.getItemIdAtPosition(position));
		idle();
	}

	/** Picks the entry with this label in the dialog shown last (a context menu or a chooser). */
	static void choose(String label) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog without a list view is not a menu or a chooser.
		if (dialog == null || dialog.getListView() == null)
			throw new AssertionError("no menu shown to choose " + label);
		for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
			// An entry matches only when its whole text, joined as in texts(), equals the label.
			if (label.equals(String.valueOf(texts(dialog.getListView().getAdapter().getView(i, null,
					dialog.getListView()), new StringBuilder())))) {
				shadowOf(dialog).clickOnItem(i);
				idle();
				return;
			}
		}
		throw new AssertionError("no menu entry " + label);
	}

	/** The options menu of activity, created once as the system does on the first menu key. */
	static Menu optionsMenu(Activity activity) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	/** Picks the item with this title in menu, the options menu of activity. */
	static void pick(Activity activity, Menu menu, String title) {
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
				activity.onOptionsItemSelected(menu.getItem(i));
				idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	/** Types text into the dialog shown last and presses its positive button. */
	static void enter(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edit_ad_playlist)).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Presses the positive button of the dialog shown last (the delete confirmation). */
	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The titles in the media store, and of the members of the playlist with this name. */
	static List<String> titles(String playlist) {
		List<String> titles = new ArrayList<String>();
		android.net.Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		if (playlist != null) {
			// Finds the playlist's id by its name. The method returns null when no playlist has
			// that name.
			Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
					MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "name = ?",
					new String[] { playlist }, null);
			if (!c.moveToFirst())
				return null;
			uri = MediaStore.Audio.Playlists.Members.getContentUri("external", c.getLong(0));
			c.close();
		}
		// No sort order is given, so titles come in the order the provider returns them.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri,
				new String[] { "title" }, null, null, null);
		while (c.moveToNext())
			titles.add(c.getString(0));
		c.close();
		return titles;
	}

	static void idle() {
		// Runs every task queued on the main looper, so posted list and dialog updates happen
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
