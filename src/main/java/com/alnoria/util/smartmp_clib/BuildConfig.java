package com.alnoria.util.smartmp_clib;

/**
 * Build-time switches of the library.
 */
public final class BuildConfig {
	/**
	 * Set for builds aimed at old platform versions; Main then leaves out its media receiver.
	 */
	public static final boolean IS_LOWER_VER = false;
}
