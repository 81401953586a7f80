package com.alnoria.util.musicplayer.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.provider.MediaStore;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.ListView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.smartmp_clib.AppConfig;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

import host.MusicHost;
import host.media.SampleAudio;
import host.web.DaumAlbumServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * NowPlaying's "change album art" menu item: the art is looked up on Daum's album pages (a local
 * stand-in), shown, and saved as the album's art.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumArtChangeTest {
	/**
	 * Each test gets a fresh folder for the sample songs and the media host.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	DaumAlbumServer daum;

	@Before
	public void setUp() throws Exception {
		// A new album server for each test; tearDown stops it so the next test can start its own.
		daum = new DaumAlbumServer().start();
	}

	@After
	public void tearDown() {
		daum.stop();
	}

	@Test
	public void fetchedArtIsShownAndSavedAsCompleteJpeg() throws Exception {
		// 40x30 differs from the no-art image and from the later 20x10 fetch, so shownArt can tell
		// all three apart.
		byte[] jpeg = jpeg(40, 30);
		daum.addAlbum("Night Drive", jpeg);
		Main main = start();
		NowPlaying nowPlaying = play(main, "Last Exit");
		changeArt(nowPlaying);
		assertEquals("40x30", shownArt(nowPlaying));

		String art = albumArt(nowPlaying, "Night Drive");
		assertNotNull(art);
		assertEquals(art, PlayerServiceHelper.musicService.viewInfo.albumArt);
		byte[] saved = Files.readAllBytes(new File(art).toPath());
		// a complete JPEG: the encoder's whole output, ending with the end-of-image marker
		assertEquals(encode(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length)).length, saved.length);
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD9 }, Arrays.copyOfRange(saved, saved.length - 2, saved.length));
		Bitmap decoded = BitmapFactory.decodeFile(art);
		assertEquals(40, decoded.getWidth());
		assertEquals(30, decoded.getHeight());

		// another album's song shows no art; back on the album, NowPlaying loads the saved art
		assertEquals("none", shownArt(play(main, "Sunrise")));
		// the no-art image shows on the rows' background
		Bitmap none = ((BitmapDrawable) main.getResources().getDrawable(R.drawable.android_large)).getBitmap();
		// getCurrent() gives the selector's drawable for its present state, whose fill colour is
		// compared below.
		GradientDrawable row = (GradientDrawable) main.getResources().getDrawable(R.drawable.list_child_selector).getCurrent();
		assertNotEquals(row.getColor().getDefaultColor(), none.getPixel(none.getWidth() / 2, none.getHeight() / 2));
		assertEquals("40x30", shownArt(play(main, "Street Lights")));

		// fetched again (the image sent chunked, with no length), the new art overwrites the album's
		// art file in place
		daum.addAlbum("Night Drive", jpeg(20, 10));
		// A chunked reply declares no size, so the art is complete only if the saving code reads
		// the stream to its end.
		daum.chunked = true;
		changeArt(nowPlaying);
		assertEquals("20x10", shownArt(nowPlaying));
		// Same path as before: the file is rewritten, not joined by a second one.
		assertEquals(art, albumArt(nowPlaying, "Night Drive"));
		assertEquals(20, BitmapFactory.decodeFile(art).getWidth());
		assertEquals(10, BitmapFactory.decodeFile(art).getHeight());
	}

	@Test
	public void albumUnknownToDaumSaysSoAndSavesNothing() throws Exception {
		NowPlaying nowPlaying = play(start(), "Sunrise");
		changeArt(nowPlaying);

		assertEquals("No album art was found.", SongMenu.toastText());
		assertNull(albumArt(nowPlaying, "Morning Walk"));
		// the search is tried with "artist album", then with the album title alone
		List<String> requests = daum.requests();
		// Exactly two: after both searches fail, no third query is sent.
		assertEquals(2, requests.size());
		// endsWith, since form encoding turns each space into '+'.
		assertTrue(requests.get(0).endsWith("query=Anna+Lee+Morning+Walk"));
		assertTrue(requests.get(1).endsWith("query=Morning+Walk"));
	}

	/** Starts Main over the sample songs. */
	Main start() throws Exception {
		SampleAudio.create(folder.getRoot());
		MusicHost.install(folder.getRoot());
		// the media provider's thumbnail folder, which a device has
		new File(AppConfig.albumThumbDir).mkdirs();
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	/** Taps the song in QuickPlay and returns NowPlaying, showing it. */
	static NowPlaying play(Main main, String title) {
		// Tab 1 is QuickPlay and tab 0 is Playing.
		main.getTabHost().setCurrentTab(1);
		ListView list = (ListView) main.getCurrentActivity().findViewById(R.id.listview);
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (title.equals(QuickPlayTest.text(list.getChildAt(i), R.id.media_text_title)))
				list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
		}
		// Idling after each tab change lets the queued main-looper work run before the next step.
		SongMenu.idle();
		main.getTabHost().setCurrentTab(0);
		SongMenu.idle();
		NowPlaying nowPlaying = (NowPlaying) main.getCurrentActivity();
		assertEquals(title, QuickPlayTest.text(nowPlaying.getWindow().getDecorView(), R.id.txt_display));
		return nowPlaying;
	}

	/** Picks NowPlaying's album-art menu item and waits for the fetch to end. */
	static void changeArt(NowPlaying nowPlaying) throws InterruptedException {
		// Menu.FIRST + 2 is the id this test uses for NowPlaying's album-art item.
		shadowOf(nowPlaying).clickMenuItem(Menu.FIRST + 2);
		// The dialog must already be up, or the wait loop below would end at once without waiting
		// for the fetch.
		assertTrue(nowPlaying.progressDialog.isShowing());
		// the fetch runs on its own thread and ends by hiding the progress dialog
		long end = System.currentTimeMillis() + 30000;
		while (nowPlaying.progressDialog.isShowing() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			SongMenu.idle();
		}
		// Still showing after 30 s means the fetch never ended.
		assertTrue(!nowPlaying.progressDialog.isShowing());
	}

	/** The size of the bitmap NowPlaying's album-art view shows, or "none" for the app's no-art image. */
	static String shownArt(NowPlaying nowPlaying) {
		Bitmap shown = ((BitmapDrawable) ((ImageView) nowPlaying.findViewById(R.id.img_albumart)).getDrawable()).getBitmap();
		Bitmap none = ((BitmapDrawable) nowPlaying.getResources().getDrawable(R.drawable.android_large)).getBitmap();
		// sameAs compares pixels, so a fresh decode of the no-art image still counts as "none".
		return shown.sameAs(none) ? "none" : shown.getWidth() + "x" + shown.getHeight();
	}

	/** The album's art path in the media store, or null. */
	static String albumArt(Context context, String album) {
		try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Albums.ALBUM_ART }, MediaStore.Audio.Albums.ALBUM + "=?",
				new String[] { album }, null)) {
			// Null when no album row matches, since moveToFirst is false on an empty cursor.
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	static byte[] jpeg(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				bitmap.setPixel(x, y, Color.rgb(x * 6, y * 8, 128));
		return encode(bitmap);
	}

	static byte[] encode(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The first test re-encodes the decoded bitmap through this same call, so the expected and
		// saved sizes come from the same settings.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}
}
