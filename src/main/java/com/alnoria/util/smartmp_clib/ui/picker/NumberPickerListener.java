package com.alnoria.util.smartmp_clib.ui.picker;

import android.widget.NumberPicker;

/**
 * Told when the Set button of a NumberPickerDialog is pressed.
 */
public interface NumberPickerListener {
	/**
	 * @param picker the dialog's picker
	 * @param oldValue the value the dialog was opened with
	 * @param newValue the value picked
	 */
	void onNumberSet(NumberPicker picker, int oldValue, int newValue);
}
