/*
 * Wraps one ProgressDialog. create must build it before show, hide, setMessage, setTitleRes or
 * setIconRes, since those dereference it without a check. create dismisses any earlier dialog
 * first and makes the new one non-cancelable.
 */
package com.alnoria.util.smartmp_clib.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHelper {
	ProgressDialog dialog;
	Context context;

	public ProgressDialogHelper(Context context) {
		this.context = context;
	}

	public void show() {
		dialog.show();
	}

	public void create(int style) {
		if (dialog != null)
			dialog.dismiss();
		dialog = new ProgressDialog(context);
		dialog.setCancelable(false);
		dialog.setProgressStyle(style);
	}

	public void setMessage(String message) {
		dialog.setMessage(message);
	}

	public void hide() {
		dialog.hide();
	}

	public void setTitleRes(int title) {
		dialog.setTitle(title);
	}

	/**
	 * Null-checked, so it may run before create.
	 */
	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}

	public void setIconRes(int icon) {
		dialog.setIcon(icon);
	}

}
