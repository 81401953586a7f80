/*
 * Prints, without asserting, what the app shows: the folder is prepared and installed into
 * MusicHost, Main is built, its tab labels are read, QuickPlay's rows are listed, and one row may
 * be clicked before NowPlaying's text views are read. Each tab switch or click is followed by
 * idle() so queued main-looper work runs before any view is read.
 */
package com.alnoria.util.musicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alnoria.util.musicplayer.menu.Main;

import host.MusicHost;
import host.media.SampleAudio;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): launches Main under Robolectric over a folder of audio files
 * (-Dmusic=DIR, else a sample folder made in target/), prints the tabs and the QuickPlay list, and
 * with -Dtap=N taps the N-th song and prints what NowPlaying shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		String music = System.getProperty("music", "");
		File folder = new File(music.isEmpty() ? "target/sample-music" : music).getAbsoluteFile();
		// Sample audio is made only for the default folder; a folder given with -Dmusic is used as
		// it is.
		if (music.isEmpty())
			SampleAudio.create(folder);
		MusicHost.install(folder);

		Main main = Robolectric.buildActivity(Main.class).setup().get();
		TabHost tabHost = main.getTabHost();
		TabWidget tabs = tabHost.getTabWidget();
		StringBuilder labels = new StringBuilder();
		for (int i = 0; i < tabs.getTabCount(); i++)
			labels.append(i == 0 ? "" : " | ").append(text(tabs.getChildTabViewAt(i), R.id.tabsText));
		System.out.println("Music folder: " + folder);
		System.out.println("Tabs: " + labels + "  (showing " + tabHost.getCurrentTabTag() + ")");

		// Tab 1 is QuickPlay; idling lets its activity start before its list is looked up.
		tabHost.setCurrentTab(1);
		idle();
		ListView list = (ListView) main.getCurrentActivity().findViewById(R.id.listview);
		// Robolectric's populateItems creates the row views, which getChildCount and getChildAt
		// need.
		shadowOf(list).populateItems();
		System.out.println(tabHost.getCurrentTabTag() + ":");
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			System.out.println("  " + (i + 1) + ". " + text(row, R.id.media_text_title) + " - "
					+ text(row, R.id.media_text_artist) + " (" + text(row, R.id.media_text_duralbum) + ")");
		}

		String tap = System.getProperty("tap", "");
		if (!tap.isEmpty()) {
			// -Dtap counts from 1 like the printed list, so -Dtap=1 clicks position 0.
			int position = Integer.parseInt(tap) - 1;
			list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
			idle();
			tabHost.setCurrentTab(0);
			idle();
			View now = main.getCurrentActivity().getWindow().getDecorView();
			System.out.println("Tapped song " + tap + "; " + tabHost.getCurrentTabTag() + ":");
			System.out.println("  " + text(now, R.id.txt_display));
			System.out.println("  " + text(now, R.id.txt_album));
			System.out.println("  " + text(now, R.id.txt_nowtime) + " / " + text(now, R.id.txt_alltime));
		}
	}

	/**
	 * An empty string for a missing view lets that field print blank instead of failing.
	 */
	static String text(View parent, int id) {
		TextView view = (TextView) parent.findViewById(id);
		return view == null ? "" : view.getText().toString();
	}

	/**
	 * Runs the tasks due now on the main looper without moving its clock.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
