package com.alnoria.util.smartmp_clib.ui.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.alnoria.util.smartmp_clib.LayoutIds;
import com.alnoria.util.smartmp_clib.ResourceIds;
import com.alnoria.util.smartmp_clib.ResourceStrings;

/**
 * Dialog that picks a whole number from 0 to MAX_VALUE. Set hands the opening value and the
 * picked value to the listener; Cancel only closes the dialog.
 */
public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
	static final int MAX_VALUE = 999;

	final NumberPickerListener listener;
	final int initialValue;
	NumberPicker numberPicker;

	public NumberPickerDialog(Context context, NumberPickerListener listener, int initialValue) {
		super(context);
		this.listener = listener;
		this.initialValue = initialValue;

		View view = LayoutInflater.from(context).inflate(LayoutIds.number_picker_dialog, null);
		numberPicker = (NumberPicker) view.findViewById(ResourceIds.numPicker);
		numberPicker.setMinValue(0);
		numberPicker.setMaxValue(MAX_VALUE);
		// setValue clamps to the current range, so min and max must be set first; an initial value
		// outside 0..999 is clamped.
		numberPicker.setValue(initialValue);
		setView(view);

		setButton(BUTTON_POSITIVE, context.getString(ResourceStrings.set), this);
		// A null listener makes Cancel just dismiss, so onClick runs only for Set.
		setButton(BUTTON_NEGATIVE, context.getString(ResourceStrings.cancel), (DialogInterface.OnClickListener) null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Clearing focus commits a number still being typed into the picker.
		numberPicker.clearFocus();
		// oldValue is the opening value, not the last one picked, because this dialog never
		// updates it.
		listener.onNumberSet(numberPicker, initialValue, numberPicker.getValue());
	}
}
