/*
 * Stands in for what the Android system gives the app around its media: the media store (the
 * stand-in in stubs/host/media, filled from a folder of real audio files), the media scanner's
 * answer to ACTION_MEDIA_MOUNTED, and the decoder's knowledge of each file's duration, which
 * Robolectric's media player takes from here.
 */
package host;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.provider.MediaStore;

import host.media.MediaStoreProvider;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MusicHost {

	/**
	 * Registers the media store filled from folder and returns it.
	 */
	public static MediaStoreProvider install(File folder) {
		final Context context = RuntimeEnvironment.getApplication();
		final MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class,
				MediaStoreProvider.AUTHORITY);
		store.scan(folder);

		// The app asks for a new scan by sending ACTION_MEDIA_MOUNTED.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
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
			try (Cursor c = context.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, null)) {
				while (c.moveToNext()) {
					if (source.equals(DataSource.toDataSource(context, ContentUris.withAppendedId(
							MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(0))))
							|| source.equals(DataSource.toDataSource(c.getString(1)))) {
						return new ShadowMediaPlayer.MediaInfo(c.getInt(2), 0);
					}
				}
			}
			return null;
		});
		return store;
	}
}
