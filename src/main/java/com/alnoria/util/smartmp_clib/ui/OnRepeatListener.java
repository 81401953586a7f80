package com.alnoria.util.smartmp_clib.ui;

import android.view.View;

/**
 * Callback for the repeat ticks of RepeatingImageButton.
 */
public interface OnRepeatListener {
	/**
	 * Called when the repeatable view is pressed repeatedly. If the view is no
	 * longer pressed, then the count will be -1.
	 * 
	 * @param view The repeating view
	 * @param duration The number of milliseconds the view has been pressed
	 * @param repeatcount The number of times this callback has been called for
	 *            the current press, or -1 if the repeat has just been finished
	 */
	void onRepeat(View view, long duration, int repeatcount);
}
