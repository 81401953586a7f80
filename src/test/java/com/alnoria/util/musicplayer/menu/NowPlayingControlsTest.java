package com.alnoria.util.musicplayer.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.provider.MediaStore;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The play, next and previous buttons, the seek and volume bars, the notification, and what the
 * service does on a song it cannot open.
 */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingControlsTest extends NowPlayingScreen {

	@Test
	public void playButtonStopsAndStartsPlayback() {
		play("Open Road");
		assertEquals(R.drawable.stop, image(R.id.btn_play));
		// 1.5 s is played before the stop, so the resume position can be checked.
		advance(1500);

		click(R.id.btn_play);
		assertFalse(running());
		assertEquals(R.drawable.play, image(R.id.btn_play));
		assertTrue(now.findViewById(R.id.btn_play).isEnabled());

		// playback starts again where it stopped
		click(R.id.btn_play);
		assertTrue(running());
		assertTrue(PlayerServiceHelper.musicService.player.isPlaying());
		assertEquals("Open Road", shown(R.id.txt_display));
		assertEquals(R.drawable.stop, image(R.id.btn_play));
		assertTrue(now.findViewById(R.id.btn_play).isEnabled());
		// Up to 100 ms off is allowed for timing.
		assertEquals(1500, position(), 100);
	}

	@Test
	public void nextAndPreviousButtonsChangeTheSong() {
		play("Open Road");
		click(R.id.btn_next);
		assertEquals("Coffee Break", shown(R.id.txt_display));
		// Coffee Break is 4 s long.
		assertEquals("0:04", shown(R.id.txt_alltime));
		// Sample order: Sunrise, Open Road, Coffee Break, and so on, with Last Exit last.
		click(R.id.btn_prev);
		click(R.id.btn_prev);
		assertEquals("Sunrise", shown(R.id.txt_display));
		// from the first song, previous wraps round to the last
		click(R.id.btn_prev);
		assertEquals("Last Exit", shown(R.id.txt_display));
		assertTrue(PlayerServiceHelper.musicService.player.isPlaying());
	}

	@Test
	public void nextOrPreviousWhileStoppedStartsFromTheStoppedSong() {
		play("Open Road");
		// Next while stopped starts the service again.
		click(R.id.btn_play);
		click(R.id.btn_next);
		assertTrue(running());
		assertEquals("Coffee Break", shown(R.id.txt_display));
		click(R.id.btn_play);
		click(R.id.btn_prev);
		assertEquals("Open Road", shown(R.id.txt_display));
	}

	@Test
	public void nextAfterASongAboveIsRemovedPlaysTheFollowingSong() {
		play("Open Road");
		// the file of the song above is deleted and the media scanner drops it
		assertTrue(new File(folder.getRoot(), "Anna Lee - Morning Walk/01 Sunrise.wav").delete());
		// The rescan makes the store drop the row of the deleted file.
		store.rescan();
		idle();
		click(R.id.btn_play);
		// Open Road's index shifts after the removal, yet next must still give Coffee Break.
		click(R.id.btn_next);
		assertEquals("Coffee Break", shown(R.id.txt_display));
	}

	@Test
	public void aSongWhoseFileIsGoneStopsPlayback() throws Exception {
		// the file is gone before the media scanner noticed: the player cannot open it
		assertTrue(new File(folder.getRoot(), "Ben Cole - Night Drive/02 Last Exit.wav").delete());
		// The exception is tied to a data source. It must be the song's content URI with its id,
		// the one the service opens, or it never fires.
		Cursor row = main.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID }, MediaStore.Audio.Media.TITLE + "='Last Exit'", null, null);
		row.moveToFirst();
		ShadowMediaPlayer.addException(DataSource.toDataSource(main, ContentUris.withAppendedId(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row.getLong(0))), new IOException("no file"));
		row.close();

		tap("Last Exit");
		assertEquals("The music file could not be found. Check the storage.", ShadowToast.getTextOfLatestToast());
		assertFalse(running());
		// the stopped service keeps the CPU awake no longer
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(R.drawable.play, image(R.id.btn_play));
		// A stopped player shows no title.
		assertEquals("", shown(R.id.txt_display));
		// another song plays as before
		play("Open Road");
		assertTrue(PlayerServiceHelper.musicService.player.isPlaying());
	}

	@Test
	public void seekBarMovesPositionAndVolumeBarSetsVolume() {
		play("Last Exit");
		// 3000 ms plus 1100 ms gives 4.1 s, which shows as 0:04.
		drag(R.id.seekbar_play, 3000);
		assertEquals(3000, position());
		advance(1100);
		assertEquals("0:04", shown(R.id.txt_nowtime));

		// 4 is a stream volume step, set through the bar.
		drag(R.id.seekbar_volume, 4);
		AudioManager audio = (AudioManager) now.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void seekWhileStoppedSetsWherePlayResumes() {
		play("Last Exit");
		click(R.id.btn_play);
		drag(R.id.seekbar_play, 3200);
		// 3.2 s shows as 0:03, since seconds round down.
		assertEquals("0:03", shown(R.id.txt_nowtime));
		click(R.id.btn_play);
		assertEquals("Last Exit", shown(R.id.txt_display));
		assertEquals(3200, position(), 100);
	}

	@Test
	public void holdingNextOrPreviousSeeksAcrossSongs() {
		play("Open Road");
		// about 0.5 s held at 10x: about 5 s forward from 0:00 runs 2 s into the next song
		hold(R.id.btn_next, 520);
		assertEquals("Seeking at 10x", lastToast());
		assertEquals("Coffee Break", shown(R.id.txt_display));
		assertTrue("position " + position(), position() > 2000 && position() < 2600);
		// about 2.6 s back from there ends shortly before the end of the song before
		hold(R.id.btn_prev, 260);
		assertEquals("Open Road", shown(R.id.txt_display));
		assertTrue("position " + position(), position() > 2000 && position() < 3000);
	}

	@Test
	public void notificationShowsThePlayingSong() {
		play("Open Road");
		assertEquals("Open Road;", notifications());
		click(R.id.btn_next);
		assertEquals("Coffee Break;", notifications());
		click(R.id.btn_play);	// stopped: the default notification stays
		assertEquals("Music Player;", notifications());
	}

	/** The titles of the posted notifications. */
	String notifications() {
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		StringBuilder titles = new StringBuilder();
		for (Notification n : shadowOf(manager).getAllNotifications())
			titles.append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(';');
		return titles.toString();
	}
}
