/*
 * Steps CallbackAsyncTask runs in order: prepare, background work, completion.
 */
package com.alnoria.util.smartmp_clib.player;

public interface  TaskCallback {
	   public void onPrepare();
       void doWork();

       void onComplete();
}
