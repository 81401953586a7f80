/*
 * A Runnable that, when run, empties the loader's caches and resets its shared instance.
 */
package com.alnoria.util.smartmp_clib.imageloader;

class ClearCacheRunnable implements Runnable {
	final ImageLoader imageLoader;
	ClearCacheRunnable(ImageLoader loader) {
		imageLoader = loader;
	}

	@Override
	public void run() {
		imageLoader.clearCaches();
	}
}
