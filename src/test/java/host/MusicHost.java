/*
 * Stands in for what the Android system gives the app around its media: mounted storage, the
 * media store (the stand-in in stubs/host/media, filled from a folder of real audio files), the
 * media scanner's answer to ACTION_MEDIA_MOUNTED, and the decoder's knowledge of each file's
 * duration, which Robolectric's media player takes from here. Robolectric runs every test in one
 * process, where a device starts the app in a new one: the app's process-wide state starts fresh.
 */
package host;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.alnoria.util.smartmp_clib.dialog.DialogHelper;
import com.alnoria.util.smartmp_clib.imageloader.RefreshFlags;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.player.VolumeController;
import com.alnoria.util.smartmp_clib.service.MusicService;

import host.media.MediaStoreProvider;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class MusicHost {

	/**
	 * Registers the media store filled from folder and returns it.
	 */
	public static MediaStoreProvider install(File folder) {
		// Replaces the previous test's service object with a fresh one.
		PlayerServiceHelper.musicService = new MusicService();
		ReflectionHelpers.setStaticField(DialogHelper.class, "dialogShown", false);
		ReflectionHelpers.setStaticField(VolumeController.class, "audioManager", null);
		RefreshFlags.playlistPlayRequested = false;
		RefreshFlags.requestedPlaylistId = -1;
		// Every test starts with storage mounted; a test may unmount it later.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		final Context context = RuntimeEnvironment.getApplication();
		final MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class,
				MediaStoreProvider.AUTHORITY);
		// Scanned now, so the app's first query already sees the folder's songs.
		store.scan(folder);

		// The app asks for a new scan by sending ACTION_MEDIA_MOUNTED.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		// Only mount broadcasts with a file uri trigger the rescan.
		filter.addDataScheme("file");
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				store.rescan();
			}
		}, filter);

		// A song plays by its media uri or its path, and lasts as long as its file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			String[] columns = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
					MediaStore.Audio.Media.DURATION };
			// Read through the resolver on each lookup, so a deleted row no longer gets media
			// info.
			try (Cursor c = context.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, null)) {
				while (c.moveToNext()) {
					if (source.equals(DataSource.toDataSource(context, ContentUris.withAppendedId(
							MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(0))))
							|| source.equals(DataSource.toDataSource(c.getString(1)))) {
						// 0 is the preparation delay, so preparing takes no simulated time.
						return new ShadowMediaPlayer.MediaInfo(c.getInt(2), 0);
					}
				}
			}
			// A source matching no row gets no media info.
			return null;
		});
		return store;
	}
}
