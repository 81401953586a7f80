package com.alnoria.util.smartmp_clib.imageloader;

class ClearCacheRunnable implements Runnable {
	final ImageLoader imageLoader;
	ClearCacheRunnable(ImageLoader l) {
		imageLoader = l;
	}

	@Override
	public void run() {
		imageLoader.clearCaches();
	}
}
