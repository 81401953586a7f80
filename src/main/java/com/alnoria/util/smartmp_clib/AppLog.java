/*
 * Logging sink whose log method discards every message it is given.
 */
package com.alnoria.util.smartmp_clib;

public class AppLog {

	public static void log(String message) {
	}

}
