/*
 * Wires the album edit dialog's positive button to AlbumButtonClickListener once the dialog is
 * shown, handing over the edit field, original name, album id, art path and list position.
 */
package com.alnoria.util.smartmp_clib.albumart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.widget.Button;
import android.widget.EditText;

class AlbumDialogShowListener implements OnShowListener {
	
	private final EditText albumEdit;
	private final Context context;
	private final String originalAlbum;
	private final long albumId;
	private final String albumArtPath;
	private final AlertDialog dialog;
	private final int position;
	
	AlbumDialogShowListener (AlertDialog dialog, EditText albumEdit, Context context, 
			String originalAlbum, long albumId, String albumArtPath, int position) {
		this.dialog = dialog;
		this.albumEdit = albumEdit;
		this.context = context;
		this.originalAlbum = originalAlbum;
		this.albumId = albumId;
		this.albumArtPath = albumArtPath;
		this.position = position;
	}
	
	/**
	 * Replacing the button's own listener keeps the dialog open when the click handler rejects
	 * blank input; getButton only returns the button after the dialog has been created, hence
	 * onShow.
	 */
	@Override
	public void onShow(DialogInterface dialogInterface) {
		Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		positive.setOnClickListener(new AlbumButtonClickListener(albumEdit, context, 
				originalAlbum, dialog, albumId, albumArtPath, position));
	}
}
