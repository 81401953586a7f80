/*
 * Fires one repeat and reschedules itself every repeatInterval milliseconds while the button stays
 * pressed.
 */
package com.alnoria.util.smartmp_clib.ui;

class RepeatRunnable implements Runnable {
	final RepeatingImageButton button;

	RepeatRunnable(RepeatingImageButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		button.dispatchRepeat(false);
		if (button.isPressed()) {
			button.postDelayed(this, button.repeatInterval);
		}
	}
}
