/*
 * Declares a single no-argument onFinished callback for signalling that some work has completed.
 */
package com.alnoria.util.smartmp_clib.albumart;

public interface UpdateListener {
	public abstract void onFinished();
}
