package com.alnoria.util.musicplayer.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The repeat button, what follows a finished song, and the A-B section repeat. */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingRepeatTest extends NowPlayingScreen {

	@Test
	public void repeatButtonCyclesModes() {
		// Each press moves to the next mode, 1 to 4, then back to 0 ("Repeat off").
		String[] toasts = { "Repeat all", "Repeat current song", "Shuffle", "Play one song and stop", "Repeat off" };
		for (int i = 0; i < toasts.length; i++) {
			click(R.id.btn_repeat);
			assertEquals(toasts[i], lastToast());
			// (i + 1) % 5: the fifth press stores 0 again.
			assertEquals((i + 1) % 5, PreferenceManager.getDefaultSharedPreferences(now).getInt("repeat", -1));
		}
	}

	@Test
	public void completionPlaysTheNextSongOrRepeatsTheCurrentOne() {
		// off: the next song of the list follows
		play("Open Road");
		// 3.5 s runs past the end of Open Road.
		advance(3500);
		assertEquals("Coffee Break", shown(R.id.txt_display));

		// repeat current song: the same song starts again
		repeatMode(2);
		advance(4000);
		assertEquals("Coffee Break", shown(R.id.txt_display));
		// Under 1 s shows the song started over rather than playing on.
		assertTrue("position " + position(), position() < 1000);
	}

	@Test
	public void completionOfTheLastSong() {
		// repeat all: after the last song comes the first
		repeatMode(1);
		play("Last Exit");
		// 5.5 s runs past the end of Last Exit.
		advance(5500);
		assertEquals("Sunrise", shown(R.id.txt_display));

		// off: playback stops after the last song, and play starts over from the first
		repeatMode(0);
		// Previous from Sunrise wraps to Last Exit, so with repeat off playback stops after it.
		click(R.id.btn_prev);
		advance(5500);
		assertFalse(running());
		assertEquals(R.drawable.play, image(R.id.btn_play));
		assertEquals("", shown(R.id.txt_display));
		click(R.id.btn_play);
		assertEquals("Sunrise", shown(R.id.txt_display));
	}

	@Test
	public void playOneSongStopsAfterIt() {
		repeatMode(4);
		play("Open Road");
		advance(3500);
		assertFalse(running());
		assertEquals(R.drawable.play, image(R.id.btn_play));
		// play goes on with the next song, and stops after that one
		click(R.id.btn_play);
		assertEquals("Coffee Break", shown(R.id.txt_display));
		assertTrue(running());
		advance(4500);
		assertFalse(running());
	}

	@Test
	public void shuffleGoesThroughTheListInRandomOrder() {
		repeatMode(3);
		play("Sunrise");
		List<String> order = new ArrayList<String>();
		// Five songs: the first plus four nexts cover the whole list, all different.
		for (int i = 0; i < 4; i++) {
			click(R.id.btn_next);
			order.add(shown(R.id.txt_display));
		}
		// no song comes twice before the list is through
		assertEquals(order.toString(), 4, new HashSet<String>(order).size());
		// previous goes back the same way
		click(R.id.btn_prev);
		assertEquals(order.get(2), shown(R.id.txt_display));
		// a finished song goes on to the one that followed
		advance(PlayerServiceHelper.musicService.duration - position() + 200);
		assertEquals(order.get(3), shown(R.id.txt_display));
	}

	@Test
	public void sectionRepeatLoopsBetweenAAndB() {
		play("Coffee Break");
		View row = now.findViewById(R.id.repeat_layout);
		assertEquals(View.GONE, row.getVisibility());
		menu("Show A-B repeat");
		assertEquals(View.VISIBLE, row.getVisibility());

		// A is set at 1 s and B at 2.5 s, which shows as 0:02.
		advance(1000);
		click(R.id.btn_repeat_section);
		assertEquals("0:01", shown(R.id.txt_repeat_start));
		advance(1500);
		click(R.id.btn_repeat_section);
		assertEquals("0:02", shown(R.id.txt_repeat_end));
		// the 4 s song never reaches its end while the section loops
		for (int i = 0; i < 8; i++) {
			advance(1000);
			// 3500 allows the 1 s steps to overshoot B at 2.5 s before the loop jumps back to A.
			assertTrue("position " + position(), position() >= 1000 && position() <= 3500);
		}
		assertEquals("Coffee Break", shown(R.id.txt_display));

		// a third press clears the section
		click(R.id.btn_repeat_section);
		assertEquals("A", shown(R.id.txt_repeat_start));
		assertEquals("B", shown(R.id.txt_repeat_end));

		// hiding the row clears a section too, and the song plays on to its end
		click(R.id.btn_repeat_section);
		// A short new section, 0.5 s long. Hiding the row must clear it, so the song then reaches
		// its end.
		advance(500);
		click(R.id.btn_repeat_section);
		assertEquals("0:02", shown(R.id.txt_repeat_end));
		menu("Hide A-B repeat");
		assertEquals(View.GONE, row.getVisibility());
		assertEquals("A", shown(R.id.txt_repeat_start));
		assertEquals("B", shown(R.id.txt_repeat_end));
		advance(2500);
		assertEquals("Street Lights", shown(R.id.txt_display));
	}

	@Test
	public void turningTheScreenKeepsTheSectionShown() {
		play("Last Exit");
		menu("Show A-B repeat");
		advance(1000);
		click(R.id.btn_repeat_section);
		advance(1000);
		click(R.id.btn_repeat_section);
		View row = now.findViewById(R.id.repeat_layout);

		// "+land" turns the screen; Main is told of the change by hand, as the system would on
		// rotation.
		RuntimeEnvironment.setQualifiers("+land");
		main.onConfigurationChanged(main.getResources().getConfiguration());
		idle();
		// the screen is built anew
		assertNotSame(row, now.findViewById(R.id.repeat_layout));
		assertEquals(View.VISIBLE, now.findViewById(R.id.repeat_layout).getVisibility());
		assertEquals("0:01", shown(R.id.txt_repeat_start));
		assertEquals("0:02", shown(R.id.txt_repeat_end));
		assertEquals("Last Exit", shown(R.id.txt_display));
		assertEquals(R.drawable.stop, image(R.id.btn_play));
	}

	/** Taps the repeat button until the mode is reached. */
	void repeatMode(int mode) {
		// Unset counts as 0. Only modes 0 to 4 are ever reached, so any other value loops forever.
		while (PreferenceManager.getDefaultSharedPreferences(now).getInt("repeat", 0) != mode)
			click(R.id.btn_repeat);
	}
}
