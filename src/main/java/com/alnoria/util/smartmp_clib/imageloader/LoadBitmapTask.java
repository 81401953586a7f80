/*
 * Loads one album's scaled art for one ImageView off the main thread. doInBackground records the
 * album id and loads the art at the loader's thumbSize; onPostExecute caches the result and shows
 * it. The view is held weakly, so a pending task does not keep it alive.
 */
package com.alnoria.util.smartmp_clib.imageloader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.alnoria.util.smartmp_clib.albumart.AlbumArtProvider;

import java.lang.ref.WeakReference;

class LoadBitmapTask extends AsyncTask<Long, Void, Bitmap>{
	private final WeakReference imageViewRef;
	long albumId;
	final ImageLoader imageLoader;
	public LoadBitmapTask(ImageLoader loader,ImageView imageView) {
		super();
		imageLoader = loader;
		imageViewRef = new WeakReference(imageView);
	}
	protected Bitmap loadBitmap(Long... vals){
		albumId = vals[0];

		return AlbumArtProvider.loadAlbumArtScaled(imageLoader.context, albumId,imageLoader.thumbSize);
	}
	protected void applyBitmap(Bitmap b){
		if(isCancelled()){
			b=null;
		}
		imageLoader.putCache(albumId, b);
		if(imageViewRef!=null){
			// The view may already be collected, in which case getBitmapTask gets null and gives
			// back null, so the check below fails.
			ImageView imageView = (ImageView) imageViewRef.get();
			LoadBitmapTask bitmapTask = imageLoader.getBitmapTask(imageView);
			// Only the task that the view's placeholder still points to may set the image, so a
			// view reused for another album keeps that album's result.
			if(this == bitmapTask){
				b = ImageLoader.withDefaultRadius(b);
				imageView.setImageBitmap(b);
				imageLoader.loadCount++;
			}
		}
	}
	@Override
	protected Bitmap doInBackground(Long... params) {
		return loadBitmap(params);
	}
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		applyBitmap(bitmap);
	}


}
