/*
 * Drives the Folder sub-tab of the List tab through the ListTabs helpers, against sample songs
 * written into a fresh temporary folder. Each test starts Main with ListTabs.start and calls
 * openSampleFolder to reach the folder that holds the album folders. From there the tests play a
 * song, add songs or whole folders to a new playlist, delete them, and go up with the parent row
 * and the back key. Playback is read back from the static PlayerServiceHelper.musicService, so
 * state set by one step can be checked by later assertions.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.provider.MediaStore;
import android.widget.TextView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.menu.Main;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

import host.media.SampleAudio;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FolderPlayTest {
	/**
	 * Gives each test its own root, so songs written or deleted by one test never reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Opens the Folder tab and walks from its root down to the sample folder. */
	FolderPlay openSampleFolder(Main main) {
		// Sub-tab 3 is the Folder tab. It opens at its rootPath, not at the sample folder.
		FolderPlay folders = (FolderPlay) ListTabs.subTab(main, 3);
		// Takes the part of the temporary root's path below rootPath, splits it at "/", and taps
		// each folder name in turn. This only works while the temporary root lies under rootPath.
		for (String name : folder.getRoot().getPath().substring(folders.rootPath.length()).split("/"))
			tap(folders.listView, name);
		return folders;
	}

	@Test
	public void folderOpensToItsSongsAndTapPlaysFolder() throws Exception {
		Main main = ListTabs.start(folder.getRoot());
		FolderPlay folders = openSampleFolder(main);
		// A folder listing starts with the ".." parent row, followed by the album folders by name.
		assertEquals(asList("..", "Anna Lee - Morning Walk", "Ben Cole - Night Drive"), rows(folders.listView));

		tap(folders.listView, "Ben Cole - Night Drive");
		// Song rows join their text views with " | ": title, then duration and artist, then album.
		assertEquals(asList("..", "Street Lights | 0:02 Ben Cole | Night Drive", "Last Exit | 0:05 Ben Cole | Night Drive"),
				rows(folders.listView));

		tap(folders.listView, "Last Exit");
		// The tests expect play mode 4 after a tap in the Folder tab; PlayMarkTest expects the
		// same.
		assertEquals(4, PlayerServiceHelper.musicService.playMode);
		assertTrue(PlayerServiceHelper.musicService.player.isPlaying());
		// Only the tapped row takes the play highlight; its sibling keeps the normal background.
		assertTrue(ListTabs.playing(ListTabs.row(folders.listView, "Last Exit")));
		assertFalse(ListTabs.playing(ListTabs.row(folders.listView, "Street Lights")));
		assertTrue(marked((TabActivity) main.getCurrentActivity(), 3));
		// Main's tab 0 shows the playing title in txt_display.
		main.getTabHost().setCurrentTab(0);
		TextView title = (TextView) main.getCurrentActivity().findViewById(R.id.txt_display);
		assertEquals("Last Exit", title.getText().toString());

		// started again while the media store answers no query: the Folder tab opens empty
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
		// A new Main is built while the static service keeps running. So playback survives even
		// though the folder list gets no adapter.
		main = Robolectric.buildActivity(Main.class).setup().get();
		main.getTabHost().setCurrentTab(2);
		folders = (FolderPlay) ListTabs.subTab(main, 3);
		assertNull(folders.listView.getAdapter());
		assertTrue(PlayerServiceHelper.musicService.player.isPlaying());
	}

	@Test
	public void songMenuAddsToPlaylistOrDeletes() throws Exception {
		Main main = ListTabs.start(folder.getRoot());
		FolderPlay folders = openSampleFolder(main);
		tap(folders.listView, "Anna Lee - Morning Walk");

		// Sunrise is in the album folder opened just above, so its row is visible for the long
		// press.
		longPress(folders.listView, "Sunrise");
		choose("Add to playlist");
		choose("New playlist...");
		enter("Folder mix");
		assertEquals(asList("Sunrise"), titles("Folder mix"));
		// The library still has its five sample titles; adding to a playlist copies no song.
		assertEquals(5, titles(null).size());

		File openRoad = new File(folder.getRoot(), "Anna Lee - Morning Walk/02 Open Road.wav");
		longPress(folders.listView, "Open Road");
		choose("Delete");
		// Right after "Delete", before any confirmation, the song is already gone from the media
		// store and from the shown rows.
		assertEquals(asList("Coffee Break", "Last Exit", "Street Lights", "Sunrise"), titles(null));
		assertEquals(asList("..", "Sunrise | 0:02 Anna Lee | Morning Walk", "Coffee Break | 0:04 Anna Lee | Morning Walk"),
				rows(folders.listView));
		confirm();
		// The file on disk is removed only after the positive button of the confirmation is
		// pressed.
		assertFalse(openRoad.exists());
	}

	@Test
	public void folderMenuAddsFolderToPlaylistOrDeletesIt() throws Exception {
		// a sibling folder whose name starts with the folder's name is left alone
		File live = new File(folder.getRoot(), "Ben Cole - Night Drive Live");
		live.mkdirs();
		Files.copy(SampleAudio.create(folder.getRoot()).get(4).toPath(), new File(live, "02 Last Exit.wav").toPath());
		Main main = ListTabs.start(folder.getRoot());
		FolderPlay folders = openSampleFolder(main);

		longPress(folders.listView, "Ben Cole - Night Drive");
		choose("Add to playlist");
		choose("New playlist...");
		enter("Night");
		// Only the two songs of the long-pressed folder are added; the copy in the sibling folder
		// is not.
		assertEquals(asList("Last Exit", "Street Lights"), titles("Night"));
		assertEquals(6, titles(null).size());

		longPress(folders.listView, "Ben Cole - Night Drive");
		choose("Delete");
		// "Last Exit" appears once, and it is the sibling folder's copy: only songs under the
		// deleted folder leave the store.
		assertEquals(asList("Coffee Break", "Last Exit", "Open Road", "Sunrise"), titles(null));
		assertEquals(asList("..", "Anna Lee - Morning Walk", "Ben Cole - Night Drive Live"), rows(folders.listView));
		confirm();
		// After confirming, the deleted folder holds no files.
		assertFalse(new File(folder.getRoot(), "Ben Cole - Night Drive").list().length > 0);
		assertTrue(new File(live, "02 Last Exit.wav").exists());
	}

	@Test
	public void parentRowAndBackKeyGoUpThenAskToExit() throws Exception {
		Main main = ListTabs.start(folder.getRoot());
		FolderPlay folders = openSampleFolder(main);
		tap(folders.listView, "Ben Cole - Night Drive");
		tap(folders.listView, "..");
		// The ".." row goes back up to the folder listing both albums.
		assertEquals(asList("..", "Anna Lee - Morning Walk", "Ben Cole - Night Drive"), rows(folders.listView));

		tap(folders.listView, "Anna Lee - Morning Walk");
		folders.onBackPressed();
		ListTabs.idle();
		assertEquals(asList("..", "Anna Lee - Morning Walk", "Ben Cole - Night Drive"), rows(folders.listView));
		folders.onBackPressed();
		ListTabs.idle();
		// Two back presses go up past the sample folder, so the temporary root's own name is
		// listed.
		assertTrue(rows(folders.listView).contains(folder.getRoot().getName()));

		// at the top, the back key is Main's: it asks whether to exit
		for (int i = 0; i < 10 && !folders.rootPath.equals(folders.currentPath); i++)
			folders.onBackPressed();
		// The loop above stops at rootPath, or after 10 presses so it cannot hang. This press,
		// made at the top, is passed on to Main.
		folders.onBackPressed();
		ListTabs.idle();
		assertEquals("Close the music player? Exit keeps the music playing.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
