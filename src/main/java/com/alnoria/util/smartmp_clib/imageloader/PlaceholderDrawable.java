package com.alnoria.util.smartmp_clib.imageloader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

/**
 * Transparent drawable shown while loading. Its weak task reference lets getBitmapTask find the
 * view's task.
 */
class PlaceholderDrawable extends ColorDrawable {
	final ImageLoader imageLoader;
	private final WeakReference taskRef;

	public PlaceholderDrawable(ImageLoader l,LoadBitmapTask t, Context context) {
		super(Color.TRANSPARENT);
		imageLoader = l;
		taskRef = new WeakReference(t);
	}
	public PlaceholderDrawable(ImageLoader l,LoadBitmapTask t, Context context,int size) {
		super(Color.TRANSPARENT);
		imageLoader = l;
		taskRef = new WeakReference(t);
	}

	/**
	 * Null once the task has been collected.
	 */
	public LoadBitmapTask getTask(){
		return (LoadBitmapTask) taskRef.get();
	}
}
