/*
 * An access-ordered map of bitmaps by album id; once it holds more than 500 entries, its eldest
 * entry moves into the loader's soft-reference cache instead of being dropped.
 */
package com.alnoria.util.smartmp_clib.imageloader;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class BitmapLruCache extends LinkedHashMap {
	final ImageLoader imageLoader;
	BitmapLruCache(ImageLoader loader,int initialSize,float initialLoadFactor,boolean accessOrder) {
		super( initialSize, initialLoadFactor, accessOrder);
		imageLoader = loader;
	}
	
	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		if(this.size()>500){
			imageLoader.softCache.put((Long)eldest.getKey(),new SoftReference<Bitmap>((Bitmap) eldest.getValue()));
			return true;
		}else{
			return false;
		}
	}
}
