/*
 * Defers wiring of the edit dialog's Save button until the dialog is on screen, then hands every
 * value captured at construction to a SaveClickListener. MediaEditor.showEditAllDialog builds the
 * AlertDialog with a null positive listener and registers this class as its show listener. When
 * onShow fires, the positive button exists and gets the save listener attached directly. The
 * original values (title, album, artist, the ids and the art path) travel alongside the edit
 * fields and checkboxes, so the save step can compare them with what the user typed.
 */
package com.alnoria.util.smartmp_clib.albumart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

class EditDialogShowListener implements DialogInterface.OnShowListener {
	private final AlertDialog dialog;
	private final EditText titleField;
	private final EditText albumField;
	private final EditText artistField;
	private final Context context;
	private final String title;
	private final String album;
	private final String artist;
	private final long contentId;
	private final long albumId;
	private final String albumArtPath;
	private final long artistId;
	private final CheckBox albumCheck;
	private final CheckBox artistCheck;
	/**
	 * The list position passed in by the caller, kept for the save listener.
	 */
	private final int position;

	EditDialogShowListener(AlertDialog dialog, EditText titleField,
			EditText albumField, EditText artistField, Context context,
			String title, String album, String artist, long contentId,
			long albumId, String albumArtPath, long artistId,
			CheckBox albumCheck, CheckBox artistCheck, int position) {
		this.dialog = dialog;
		this.titleField = titleField;
		this.albumField = albumField;
		this.artistField = artistField;
		this.context = context;
		this.title = title;
		this.album = album;
		this.artist = artist;
		this.contentId = contentId;
		this.albumId = albumId;
		this.albumArtPath = albumArtPath;
		this.artistId = artistId;
		this.albumCheck = albumCheck;
		this.artistCheck = artistCheck;
		this.position = position;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		// The button is looked up only here, in onShow, because an AlertDialog creates its buttons
		// while it is being shown.
		Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		// Setting the button's own click listener replaces the builder's default handling, which
		// would close the dialog on any click; the dialog itself is passed on with the other
		// values.
		b.setOnClickListener(new SaveClickListener(titleField, albumField,
				artistField, context, title, album, artist, dialog,
				contentId, albumId, albumArtPath, artistId, albumCheck,
				artistCheck, position));
	}
}
