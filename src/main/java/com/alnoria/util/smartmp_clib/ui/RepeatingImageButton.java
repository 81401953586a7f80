package com.alnoria.util.smartmp_clib.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * ImageButton that, after a long press, reports repeated ticks to an OnRepeatListener until the
 * press ends.
 */
public class RepeatingImageButton extends ImageButton {
	/**
	 * Delay in milliseconds between repeat ticks. Defaults to 500 and is replaced by
	 * setOnRepeatListener.
	 */
	long repeatInterval = 500;
	private long pressStartTime;
	private int repeatCount;
	private OnRepeatListener repeatListener;
	private Runnable repeatRunnable = new RepeatRunnable(this);

	public RepeatingImageButton(Context context) {
		this(context, null);
	}

	public RepeatingImageButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.imageButtonStyle);
	}

	public RepeatingImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setFocusable(true);
		setLongClickable(true);
	}

	/**
	 * Called by this View and the {@link RepeatRunnable} to signal that a repetition has occurred.
	 * 
	 * @param finished True if the repeating view has just been finished
	 */
	final void dispatchRepeat(boolean finished) {
		long now = SystemClock.elapsedRealtime();
		if (repeatListener != null) {
			// The final tick sends -1. Otherwise the count is 0, 1, 2... since the long press.
			repeatListener.onRepeat(this, (now - pressStartTime), finished ? -1 : repeatCount++);
		}
	}

	/**
	 * The interval is read at each reschedule, so a change takes effect on the next tick.
	 */
	public void setOnRepeatListener(OnRepeatListener listener, long intervalMillis) {
		repeatListener = listener;
		repeatInterval = intervalMillis;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER: {
				// need to call super to make long click work
				super.onKeyDown(keyCode, event);
				handled = true;
				break;
			}

			default: {
				handled = super.onKeyDown(keyCode, event);
				break;
			}
		}
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// stop repeating and send a final repeat
				removeCallbacks(repeatRunnable);
				// pressStartTime is 0 only when no long press started, so a short click sends no
				// final tick.
				if (pressStartTime != 0) {
					dispatchRepeat(true);
					// Resetting to 0 ensures the final tick is sent once, even if both the key and
					// the touch path fire.
					pressStartTime = 0;
				}
				break;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// stop repeating and send a final repeat
			removeCallbacks(repeatRunnable);
			if (pressStartTime != 0) {
				dispatchRepeat(true);
				pressStartTime = 0;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performLongClick() {
		// Starts the repeat cycle. Returning true consumes the long click, so no long-click
		// listener runs.
		pressStartTime = SystemClock.elapsedRealtime();
		repeatCount = 0;
		post(repeatRunnable);
		return true;
	}

}
