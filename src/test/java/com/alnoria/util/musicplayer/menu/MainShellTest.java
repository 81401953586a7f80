/*
 * Drives Main's tab shell through the back key, the options menu and the play-mode marks on the
 * tabs, over sample songs made fresh for each test in a temporary folder. Songs are played by
 * clicking QuickPlay rows, and PlayerServiceHelper.musicService is the shared state the assertions
 * then read. Tests that rebuild Main destroy the old controller first and reassign both controller
 * and main, because every helper acts on those fields. Waiting is done on Robolectric's main
 * looper: idle() for queued work, idleFor to move the clock past animations or through playback.
 */
package com.alnoria.util.musicplayer.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.service.MusicService;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

import host.MusicHost;
import host.media.SampleAudio;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Kept so a test can destroy this Main and build another, as the exit and play-mark tests do.
	 */
	ActivityController<Main> controller;
	Main main;

	@Before
	public void startMain() throws Exception {
		// The songs are made and installed before Main is built, so QuickPlay has them when the
		// activity starts.
		SampleAudio.create(folder.getRoot());
		MusicHost.install(folder.getRoot());
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
	}

	@Test
	public void backKeyClosesAnOpenDrawerBeforeAskingToExit() {
		main.getTabHost().setCurrentTab(1);
		Dialog shown = ShadowDialog.getLatestDialog(); // a notice Main may show at start
		main.sleepPanel.sleepDrawer.open();
		back();
		assertFalse(main.sleepPanel.sleepDrawer.isOpened());
		// The latest dialog staying the same shows the back key only closed the drawer and opened
		// no exit question.
		assertSame(shown, ShadowDialog.getLatestDialog());

		main.lyricsPanel.lyricsDrawer.open();
		back();
		assertFalse(main.lyricsPanel.lyricsDrawer.isOpened());
		assertSame(shown, ShadowDialog.getLatestDialog());

		// With both drawers closed, this third back reaches Main's exit question.
		back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Exit", shadowOf(dialog).getTitle().toString());
		assertFalse(main.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // nothing plays: only Exit
		// The click's effect is queued on the main looper, so finishing is checked only after
		// idling.
		idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void exitKeepsPlayingAndStopAndExitStopsPlayback() {
		play("Open Road");
		back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "Exit"
		idle();
		assertTrue(main.isFinishing());
		// Destroying the activity after Exit must leave the service playing.
		controller.destroy();
		assertTrue(PlayerServiceHelper.musicService.player.isPlaying());

		// Built again while music plays, Main's exit dialog has a negative "Stop and exit" button
		// besides Exit.
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		back();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Stop and exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();

		// Stop and exit ends the service as well as the activity.
		assertFalse(PlayerServiceHelper.isServiceRunning(main, MusicService.class.getName()));
		assertTrue(main.isFinishing());
	}

	@Test
	public void nowPlayingListMenuGoesToTheTabOfThePlayMode() {
		menu(12); // nothing played yet: stays
		assertEquals(0, main.getTabHost().getCurrentTab());

		play("Open Road"); // from QuickPlay
		main.getTabHost().setCurrentTab(0);
		menu(12);
		// Played from QuickPlay, the menu goes to tab 1, QuickPlay.
		assertEquals(1, main.getTabHost().getCurrentTab());

		PlayerServiceHelper.stopService(); // stopped: the saved mode counts (here: a playlist)
		idle();
		// commit writes the mode synchronously, so it is in place before the menu reads it; the
		// asserts below show it leads to tab 2, List, and to inner tab 2 of ListTab.
		main.getSharedPreferences("SmartMusic", 0).edit().putInt("mpPlayMode", 3).commit();
		main.getTabHost().setCurrentTab(0);
		menu(12);
		// The second idle lets ListTab start and switch its own inner tab before that tab is read.
		idle();
		assertEquals(2, main.getTabHost().getCurrentTab());
		assertEquals(2, ((ListTab) main.getCurrentActivity()).getTabHost().getCurrentTab());
	}

	@Test
	public void playMarkGoesWhenPlaybackEndsAndComesBackWithTheSavedMode() {
		play("Open Road"); // from QuickPlay
		// Tab 1's image shows the play mark while a QuickPlay song plays.
		assertTrue(marked(main.getTabHost().getTabWidget(), 1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // the list plays out
		// Once the list has played out the service holds no track, and neither QuickPlay nor List
		// keeps the mark.
		assertFalse(PlayerServiceHelper.musicService.hasTrack);
		assertFalse(marked(main.getTabHost().getTabWidget(), 1));
		assertFalse(marked(main.getTabHost().getTabWidget(), 2));

		play("Open Road");
		controller.destroy(); // closed and opened again, Main marks the playing mode
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		assertTrue(marked(main.getTabHost().getTabWidget(), 1));
		assertFalse(marked(main.getTabHost().getTabWidget(), 2));
	}

	/**
	 * Clicks every row whose title matches, then idles so playback starts; a title not in the list
	 * fails the playing assertion here.
	 */
	void play(String title) {
		main.getTabHost().setCurrentTab(1);
		ListView list = (ListView) main.getCurrentActivity().findViewById(R.id.listview);
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.media_text_title)).getText().toString()))
				list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
		}
		idle();
		assertTrue(PlayerServiceHelper.musicService.player.isPlaying());
	}

	/**
	 * Clicks an options-menu item of Main itself, by id, through its Robolectric shadow.
	 */
	void menu(int id) {
		ShadowActivity shadow = Shadow.extract(main);
		shadow.clickMenuItem(id);
	}

	/** The back key as the tab activity gets it; drawers close with a short animation. */
	void back() {
		// The key goes to the tab's current child activity, as a real back press would; one second
		// of looper time covers the drawer animation, so isOpened is read after it ends.
		main.getCurrentActivity().onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static boolean marked(TabWidget tabs, int index) {
		Drawable mark = ((ImageView) tabs.getChildTabViewAt(index).findViewById(R.id.tabsImg)).getDrawable();
		// A tab counts as marked only when its image was created from R.drawable.playmark; a null
		// drawable means no mark.
		return mark != null && shadowOf(mark).getCreatedFromResId() == R.drawable.playmark;
	}

	/**
	 * Runs the tasks due now on the main looper without moving its clock, so delayed work such as
	 * playback stays pending.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
