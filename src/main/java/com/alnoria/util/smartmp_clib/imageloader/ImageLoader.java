/*
 * Loads album art into ImageViews through two cache tiers: a strong access-ordered map capped at
 * 500 entries that spills evicted bitmaps into a map of soft references. loadAlbumIntoSized shows
 * a cached bitmap at once; on a miss, startLoadTask puts a transparent PlaceholderDrawable that
 * holds a LoadBitmapTask into the view and runs the task. When the task finishes, it caches its
 * result with putCache and shows it only if the view still holds that task's placeholder.
 * cancelPreviousTask follows the same placeholder link to cancel a pending load for another album
 * when a view is reused.
 */
package com.alnoria.util.smartmp_clib.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.alnoria.util.smartmp_clib.DrawableIds;
import com.alnoria.util.smartmp_clib.ResourceIds;
import com.alnoria.util.smartmp_clib.albumart.AlbumArtProvider;
import com.alnoria.util.smartmp_clib.dialog.UiUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader {
	static Drawable defaultDrawable;
	int loadCount=0;
	static ImageLoader instance;
	Context context;
	/**
	 * Starts with capacity 250, but eviction only begins above 500 entries.
	 */
	HashMap memoryCache = new BitmapLruCache(this,250, 0.75f, true);
	ConcurrentHashMap softCache = new ConcurrentHashMap(250);
	Handler handler = new Handler();
	Runnable clearCacheRunnable = new ClearCacheRunnable(this);
	int thumbSize;

	public ImageLoader(Context context) {
		super();
		this.context = context;
		// 56 dp in pixels; background loads and preloads scale album art to this size.
		thumbSize = UiUtils.dpToPx(context, 56);
	}

	public static Bitmap withDefaultRadius(Bitmap b) {
		return withRadius(b, 10);
	}
	public static Bitmap withRadius(Bitmap b,int roundPx){
		return b;
	}
	
	/**
	 * Later calls ignore their context, so the shared loader keeps the first one until clearCaches
	 * sets instance back to null.
	 */
	public static ImageLoader getInstance(Context context){
		if(instance==null){
			instance = new ImageLoader(context);
		}
		return instance;
	}
	public static void setPlaceholderBackground(Context context,ImageView view){
		// Decoded once and shared by every view, whereas setDefaultBackground decodes a new bitmap
		// on each call.
		if(defaultDrawable == null){
			Bitmap b = BitmapFactory.decodeResource(context.getResources(), DrawableIds.android);
			b = ImageLoader.withRadius(b, 45);
			defaultDrawable = new BitmapDrawable(b);
		}
		// setBackground exists only from JELLY_BEAN on, so older devices use
		// setBackgroundDrawable.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(defaultDrawable);
		} else {
			view.setBackground(defaultDrawable);
		}
	}
	public static void setDefaultBackground(Context context,ImageView view){
		Bitmap b = BitmapFactory.decodeResource(context.getResources(), DrawableIds.android);
		b = ImageLoader.withRadius(b, 45);
		Drawable defaultDrawable =  new BitmapDrawable(b);
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(defaultDrawable);
		} else {
			view.setBackground(defaultDrawable);
		}
	}
	Bitmap getCachedBitmap(long albumId){
		Bitmap b=null;
		synchronized (memoryCache) {
			b = (Bitmap) memoryCache.get(albumId);
			if(b!=null){//재빠른 컬렉션에서 발견
				// Removing and re-putting moves the entry to the newest end of the map, so it is
				// evicted last.
				memoryCache.remove(albumId);
				memoryCache.put(albumId, b); //재빠른컬렉션에서 맨위로 이동
				return b;
			}
		}
		// The soft tier is a ConcurrentHashMap and is read without the memoryCache lock; a hit
		// here is returned without being moved back into the strong tier.
		SoftReference<Bitmap> bitmapRef = (SoftReference<Bitmap>) softCache.get(albumId); //재빠른 캐쉬 바깥 저속컬렉션(소프트 레퍼런스)에서 찾음
		if(bitmapRef!=null){
			b = bitmapRef.get();
			if(b!=null) {
				return b;
			} else {
				// The garbage collector has freed this bitmap, so the empty reference is dropped.
				softCache.remove(albumId); //해제된 레퍼런스는 지움
			}
		}
		return null;
	}
	public Bitmap getAlbumBitmapOrDefault(Context context, long albumId) {
		Bitmap b = AlbumArtProvider.loadAlbumArt(context, albumId);

		if(b==null){
			b = ((android.graphics.drawable.BitmapDrawable)context.getResources().getDrawable(DrawableIds.android_large)).getBitmap();
		}
		return b;
	}
	/**
	 * Gives the task only when the view's current drawable is a PlaceholderDrawable whose weak
	 * reference to the task still holds, and null otherwise.
	 */
	LoadBitmapTask getBitmapTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof PlaceholderDrawable) {
				PlaceholderDrawable placeholder = (PlaceholderDrawable)drawable;
				return placeholder.getTask();
			}
		}
		return null;
	}
	public void clearCaches() {
		memoryCache.clear();
		softCache.clear();
		// The next getInstance builds a fresh loader; callers that still hold this object can keep
		// using it with empty caches.
		instance = null;
	}
	void putCache(long albumId,Bitmap b){
		synchronized (memoryCache) {
			// A null bitmap is stored as given; getCachedBitmap reads it back as null and so
			// treats it as a miss.
			memoryCache.put(albumId, b);
		}
	}
	public void setNotificationImage(Context context, RemoteViews view, long albumId) {
		Bitmap b = AlbumArtProvider.loadAlbumArt(context, albumId);
		if(b != null){
			view.setImageViewBitmap(ResourceIds.noti_image, b);
		}else{
			view.setImageViewResource(ResourceIds.noti_image, DrawableIds.android_large);
		}
	}
	public void loadAlbumInto(ImageView item, long albumId){
		loadAlbumIntoSized(item, albumId, -1);
	}
	public void loadAlbumIntoSized(ImageView item, long albumId,int size){
		Bitmap albumArt = getCachedBitmap(albumId);
		if(albumArt==null){
			startLoadTask(item,albumId,size);
		}else{
			// A pending load for another album is cancelled so that it cannot later replace the
			// image set here.
			cancelPreviousTask(albumId, item);
			albumArt = withDefaultRadius(albumArt);
			item.setImageBitmap(albumArt);
		}
	}
	/**
	 * Returns true when a new load should start, either because no task is pending or because the
	 * pending task is for another album and has just been cancelled. Example: a view loading album
	 * 7 asked for album 9 cancels the old task and gives true, while being asked for 7 again gives
	 * false, so no second task starts.
	 */
	boolean cancelPreviousTask(long albumId, ImageView imageView) {
		LoadBitmapTask bitmapLoaderTask = getBitmapTask(imageView);
		if (bitmapLoaderTask != null) {
			long taskAlbumId = bitmapLoaderTask.albumId;
			if (taskAlbumId != albumId) {
				bitmapLoaderTask.cancel(true);
				return true;
			} else {
				return false;
			}
		}
		return true;
	}
	public void preloadAlbum(long albumId){
		Bitmap albumArt = AlbumArtProvider.loadAlbumArtScaled(context, albumId, thumbSize);
		putCache(albumId, albumArt);
	}
	void startLoadTask(ImageView imageView,long albumId,int size){
		if (cancelPreviousTask(albumId, imageView)) {
			LoadBitmapTask task = new LoadBitmapTask(this,imageView);
			// A size of -1 picks the constructor without a size.
			PlaceholderDrawable placeholder = size==-1?new PlaceholderDrawable(this,task, imageView.getContext()):new PlaceholderDrawable(this,task, imageView.getContext(),size);
			imageView.setImageDrawable(placeholder);
	    	imageView.setMinimumHeight(156);
			task.execute(albumId);
		}
		
	}
}
