/*
 * Caches album-art info per album id and writes bitmaps out as JPEG files, registering a saved
 * file in the media store's album-art table. getAlbumInfo reads the shared static map under its
 * monitor, asks MediaQuery on a miss and stores the answer, while removeFromCache drops an entry
 * so the next lookup queries again. saveAlbumArt and saveBitmap both write through writeJpeg, and
 * saveAlbumArt inserts the media store row only after the write reports success.
 */
package com.alnoria.util.smartmp_clib.albumart;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.playback.AlbumArtInfo;
import com.alnoria.util.smartmp_clib.playback.MediaQuery;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

//앨범아트저장관리하는거
public class AlbumArtStore {
	static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
	/**
	 * Keyed by album id and locked on its own monitor in getAlbumInfo and removeFromCache.
	 */
	final static HashMap<Long, AlbumArtInfo> albumCache = new HashMap<Long, AlbumArtInfo>();
	public static AlbumArtInfo getAlbumInfo(Context context, long albumId){
		AlbumArtInfo info = null;
		// The lock is not held during the query below, so two threads that miss at the same time
		// may both query, and the later put replaces the earlier one.
		synchronized (albumCache) {
			info = albumCache.get(albumId);
		}
		if(info==null){
			info = MediaQuery.getAlbumArtInfo(context, albumId);
			synchronized (albumCache) {
				// A null answer is stored too, but get returns null for it, so that album is
				// queried again on every call.
				albumCache.put(albumId, info);
			}
		}
		return info;
	}
	
	/**
	 * Returns the new file path, not the inserted content URI, after both the write and the insert
	 * succeed, and null otherwise, because any exception is caught and logged.
	 */
	public static String saveAlbumArt(Context context, Bitmap bitmap, long albumId){
		String albumArtUriPath = null;
		Uri rootUri = Uri.parse("content://media/external/audio/albumart");
		try {
			String albumArtFilePath = MediaQuery.getNewAlbumArtPath(context);
			AppLog.log("albumArtFilePath:" + albumArtFilePath);
			boolean success = false;
			success = writeJpeg(bitmap, albumArtFilePath);
			if(success) {
				ContentValues values = new ContentValues();
				values.put("album_id", albumId);
				values.put("_data", albumArtFilePath);
				// The row links the album id to the written file through the "_data" column.
				Uri newuri = context.getContentResolver().insert(rootUri, values);
				AppLog.log("newuri:"+newuri.toString());
				albumArtUriPath = albumArtFilePath;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return albumArtUriPath;
	}
	public static void removeFromCache(long albumId){
		synchronized (albumCache) {
			albumCache.remove(albumId);
		}
	}
	/**
	 * Writes to the caller's path only; unlike saveAlbumArt, nothing is registered with the media
	 * store.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path){
		boolean b = false;
		try {
			AppLog.log("albumArtPath:"+path);
			b = writeJpeg(bitmap, path);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return b;
	}
	static boolean writeJpeg(Bitmap bitmap, String fileFullPath) {
		boolean success = false;
		File file = new File(fileFullPath);

		FileOutputStream fileOutputStream = null;
		try {
			// createNewFile leaves an existing file alone, and the FileOutputStream below
			// truncates it, so an old image at the path is overwritten.
			file.createNewFile();
			fileOutputStream = new FileOutputStream(file);
			BufferedOutputStream bufferedOut = new BufferedOutputStream(fileOutputStream);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOut);
			// The buffer is flushed before the file stream is closed, so the whole JPEG is written.
			bufferedOut.flush();
			success = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return success;
	}
}
