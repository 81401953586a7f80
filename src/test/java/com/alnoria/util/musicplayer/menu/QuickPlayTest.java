/*
 * Checks end to end that a tap in the QuickPlay list starts playback and that the Playing tab then
 * names the song. The test builds Main over the five sample songs in a temporary folder and opens
 * tab 1. It finds "Last Exit" among the populated rows, clicks it and idles the main looper so the
 * service starts. It then switches to tab 0 and reads the title and album lines from that tab's
 * window.
 */
package com.alnoria.util.musicplayer.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.service.MusicService;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

import host.MusicHost;
import host.media.SampleAudio;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickPlayTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void tapOnSongStartsServiceAndNowPlayingShowsIt() throws Exception {
		SampleAudio.create(folder.getRoot());
		MusicHost.install(folder.getRoot());
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		main.getTabHost().setCurrentTab(1);
		ListView list = (ListView) main.getCurrentActivity().findViewById(R.id.listview);
		shadowOf(list).populateItems();
		assertEquals(5, list.getChildCount());
		// Stays -1 if no row has the title, and the click below then gets a null row.
		int position = -1;
		for (int i = 0; i < list.getChildCount(); i++) {
			if ("Last Exit".equals(text(list.getChildAt(i), R.id.media_text_title)))
				position = i;
		}
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(PlayerServiceHelper.isServiceRunning(main, MusicService.class.getName()));
		assertTrue(PlayerServiceHelper.musicService.player.isPlaying());

		main.getTabHost().setCurrentTab(0);
		Activity nowPlaying = main.getCurrentActivity();
		assertEquals("Last Exit", text(nowPlaying.getWindow().getDecorView(), R.id.txt_display));
		// Only the artist is checked, since the album line may hold more text.
		assertTrue(text(nowPlaying.getWindow().getDecorView(), R.id.txt_album).contains("Ben Cole"));
	}

	static String text(android.view.View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
