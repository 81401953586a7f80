/*
 * Receives the keyboard guess: true after the list shrinks, false after it grows.
 */
package com.alnoria.util.smartmp_clib.ui;

public interface OnKeyboardStateListener {
	void onKeyboardStateChanged(boolean isShown);
}
