/*
 * Builds a context menu as an AlertDialog whose list comes from a ContextMenuAdapter. Callers add
 * items and set a listener, then call createDialog; clicks flow through ContextMenuClickListener
 * to the listener as item ids. Cancelling the dialog dismisses it by dialogId through the parent
 * activity when one was given, otherwise through the activity that built it.
 */
package com.alnoria.util.smartmp_clib.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.alnoria.util.smartmp_clib.DrawableIds;

public class ContextMenuDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

	ContextMenuAdapter adapter = null;
	private Activity activity = null;
	private Activity parentActivity = null;
	/**
	 * Id handed to Activity.dismissDialog when the menu is cancelled.
	 */
	private int dialogId = 0;

	OnMenuItemSelectedListener listener = null;

	public ContextMenuDialog(Activity activity, int dialogId) {
		this.activity = activity;
		this.dialogId = dialogId;

		adapter = new ContextMenuAdapter(this, this.activity);
	}

	public ContextMenuDialog(Activity activity, Activity parentActivity, int dialogId) {
		this.activity = activity;
		this.parentActivity = parentActivity;
		this.dialogId = dialogId;

		adapter = new ContextMenuAdapter(this, this.activity);
	}

	/**
	 * Each call builds a new dialog over the same adapter, so every dialog built lists all items
	 * added so far.
	 */
	public Dialog createDialog(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setIcon(DrawableIds.noti_def);
		builder.setAdapter(adapter, new ContextMenuClickListener(this));
		builder.setInverseBackgroundForced(true);
		AlertDialog dialog = builder.create();

		dialog.setOnCancelListener(this);
		dialog.setOnDismissListener(this);
		return dialog;
	}

	/**
	 * Title and icon are resolved now through ResourceLookup; id is the value the listener
	 * receives on click.
	 */
	public void addItem(int titleId, int iconId, int id) {
		adapter.addItem(new ContextMenuItem(this, titleId, iconId, id));
	}

	private void dismissMenu() {
		// The parent activity, when set, takes precedence as the one that manages the dialog.
		if (parentActivity != null) parentActivity.dismissDialog(dialogId);
		else activity.dismissDialog(dialogId);
	}

	public void setOnItemSelectedListener(OnMenuItemSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dismissMenu();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
