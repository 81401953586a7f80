/*
 * A transparent drawable that an ImageView shows while a LoadBitmapTask runs, tying the view to
 * that task through a weak reference. Both constructors set the same state; the context and size
 * are not kept.
 */
package com.alnoria.util.smartmp_clib.imageloader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

class PlaceholderDrawable extends ColorDrawable {
	final ImageLoader imageLoader;
	private final WeakReference taskRef;

	public PlaceholderDrawable(ImageLoader loader,LoadBitmapTask task, Context context) {
		super(Color.TRANSPARENT);
		imageLoader = loader;
		taskRef = new WeakReference(task);
	}
	public PlaceholderDrawable(ImageLoader loader,LoadBitmapTask task, Context context,int size) {
		super(Color.TRANSPARENT);
		imageLoader = loader;
		taskRef = new WeakReference(task);
	}

	public LoadBitmapTask getTask(){
		return (LoadBitmapTask) taskRef.get();
	}
}
