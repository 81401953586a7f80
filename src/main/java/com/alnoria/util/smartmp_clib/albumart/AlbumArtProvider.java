/*
 * Loads album cover bitmaps for a media-store album id from the album art content URI, either at
 * decoded size or sampled and scaled to a square. loadAlbumArt streams the image and falls back to
 * a file-descriptor decode. loadAlbumArtScaled goes through decodeScaled, which reads the bounds
 * first, picks a power-of-two sample size, then scales to exact dimensions, and on a missing entry
 * falls back to loadAlbumArt. findExternalStoragePath separately reads the kernel mount table for
 * a writable vold mount point.
 */
package com.alnoria.util.smartmp_clib.albumart;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import com.alnoria.util.smartmp_clib.AppLog;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AlbumArtProvider {
	/**
	 * decodeScaled mutates this object in place on every call (bounds-only pass, then sample
	 * size), so it keeps whatever values the previous call left.
	 */
	private static final BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
	static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	static {
		// RGB_565 uses two bytes per pixel and has no alpha, half the memory of ARGB_8888.
		boundsOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		boundsOptions.inDither = false;

		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		decodeOptions.inDither = false;
	}

	static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

	// Scans /proc/mounts for the first writable vold volume; returns null if none is found.
	public static String findExternalStoragePath() {
		String sExternalDirectory = null;
		Environment.getExternalStorageDirectory().getAbsolutePath();
		FileInputStream fin = null;
		InputStreamReader ir = null;
		BufferedReader input = null;

		try {
			fin = new FileInputStream("/proc/mounts");
			ir = new InputStreamReader(fin);
			input = new BufferedReader(ir);

			String line = null;
			
			while ((line = input.readLine()) != null) {
				// Splitting on spaces and commas puts the device at index 0, the mount point at 1
				// and the first mount option at 3, so "rw" there marks a writable mount.
				String[] pieces = line.split(" |,");

				if( pieces[0].contains ( "/dev/block/vold" )) {
					if(pieces [ 3 ].equals ( "rw" )) {
						sExternalDirectory = pieces[1];
						break;
					}
				}
			}

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			// Readers are closed outermost first; any open or read error leaves the result null.
			try {
				if (input != null)
					input.close();
				if (ir != null)
					ir.close();
				if (fin != null)
					fin.close();
			} catch (IOException e) {
			}
		}

		return sExternalDirectory;
	}

	/**
	 * A negative id returns null without a query; a missing stream entry is retried through
	 * loadAlbumArtDescriptor.
	 */
	public static Bitmap loadAlbumArt(Context context, long albumId) {
		Bitmap ret = null;
		if (albumId >= 0L) {
			ContentResolver res = context.getContentResolver();
			Uri mediaUri = ContentUris.withAppendedId(albumArtUri, albumId);
			if (mediaUri != null) {
				InputStream in = null;
				try {
					in = res.openInputStream(mediaUri);
					ret = BitmapFactory.decodeStream(in, null, decodeOptions);
				} catch (FileNotFoundException ex) {
					ret = loadAlbumArtDescriptor(context, albumId);
					
					if(ret!=null) {
						// The fallback decodes with default options, so a bitmap with no known
						// config is copied to RGB_565 to match the stream path.
						if(ret.getConfig()==null)
							ret = ret.copy(Bitmap.Config.RGB_565, false);
					}
				} finally {
					try {
						if (in != null) {
							in.close();
						}
						in = null;
					} catch (IOException ex) {
					}
				}
			}
		}
		return ret;
	}

	/**
	 * sizeW serves as both width and height; any exception from decodeScaled is logged and yields
	 * null.
	 */
	public static Bitmap loadAlbumArtScaled(Context context, long albumId, int sizeW ) {
		Bitmap ret = null;
		
		try {
			ret = decodeScaled(context, albumId, sizeW, sizeW);
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		} 
		return ret;
	}
	
	/**
	 * Decodes with default options, not decodeOptions; any failure, including a missing entry,
	 * returns null.
	 */
	static Bitmap loadAlbumArtDescriptor(Context context, long albumId){
		Bitmap bm=null;
		if (albumId >= 0L) {
			try{
			final Uri uri = ContentUris.withAppendedId(albumArtUri, albumId);
			ParcelFileDescriptor pfd = context.getContentResolver()
					.openFileDescriptor(uri, "r");
			if (pfd != null) {
				FileDescriptor fd = pfd.getFileDescriptor();
				bm = BitmapFactory.decodeFileDescriptor(fd);
				pfd.close();
			}
			}
			catch(Exception e){
				
			}
		}
		return bm;
	}
	
	private static Bitmap decodeScaled(Context context, long albumId, int targetWidth, int targetHeight) {
		Bitmap ret = null;
		ParcelFileDescriptor descriptor = null;
		
		// The width target becomes one less than requested, so sizeW 300 gives a 299x300 result.
		targetWidth--;
		
		try {
			int sampleSize = 1;
			ContentResolver res = context.getContentResolver();
			Uri mediaUri = ContentUris.withAppendedId(albumArtUri, albumId);
			if (mediaUri != null) {
				descriptor = res.openFileDescriptor(mediaUri, "r");
				
				boundsOptions.inJustDecodeBounds = true;
				// This first pass fills only outWidth and outHeight, without allocating pixels.
				BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, boundsOptions);
				
				// Halving continues only while both halves stay above their targets, so sampling
				// never takes a side below target; e.g. 1000x1000 toward 299x300 halves once (500
				// > 299, 500 > 300), stops at 250 and uses sample size 2.
				int w = boundsOptions.outWidth;
				int h = boundsOptions.outHeight;
				
				// double the sample size while the halved image is still larger than the target
				while (w >> 1 > targetWidth && h >> 1 > targetHeight) {
					w >>= 1;
					h >>= 1;
					sampleSize = sampleSize << 1;
				}
				
				AppLog.log("sampleSize:"+sampleSize);
				boundsOptions.inSampleSize = sampleSize;
				
				boundsOptions.inJustDecodeBounds = false;				
				// The second pass decodes pixels at the chosen sample size, and outWidth/outHeight
				// now hold the decoded size.
				ret = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, boundsOptions);
                
				if (ret == null) {
                } else {
                                        // Resizes to the exact target; the unscaled bitmap is
                                        // recycled only when createScaledBitmap returned a new
                                        // object, since it can return the same one.
                                        if (boundsOptions.outWidth != targetWidth || boundsOptions.outHeight != targetHeight) {
                                                Bitmap scaled = Bitmap.createScaledBitmap(ret, targetWidth, targetHeight, true);
                                                if (scaled != ret) ret.recycle();
                                                ret = scaled;
                                        }
                                }
			}
		} 
		catch (FileNotFoundException ex) {
			// Without an album art entry, falls back to the unscaled loadAlbumArt path, which
			// never calls back into this method.
			ret = loadAlbumArt(context, albumId);
		} 
		finally {
			try {
				if (descriptor != null) {
					descriptor.close();
				}
				descriptor = null;
			} 
			catch (IOException ex) {
			}
		}
		
		return ret;
	}
}
