/*
 * Wires the artist edit dialog's positive button to ArtistButtonClickListener once the dialog is
 * shown, passing the edit field, original name, artist id and list position.
 */
package com.alnoria.util.smartmp_clib.albumart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.widget.Button;
import android.widget.EditText;

class ArtistDialogShowListener implements OnShowListener {
	
	private final EditText artistEdit;
	private final Context context;
	private final String originalArtist;
	private final long artistId;
	private final AlertDialog dialog;
	private final int position;
	
	ArtistDialogShowListener (AlertDialog dialog, EditText artistEdit, Context context, 
			String originalArtist, long artistId, int position) {
		this.dialog = dialog;
		this.artistEdit = artistEdit;
		this.context = context;
		this.originalArtist = originalArtist;
		this.artistId = artistId;
		this.position = position;
	}
	
	/**
	 * Overriding the button's listener keeps the dialog open when blank input is rejected; the
	 * button is only available once the dialog is created, hence onShow.
	 */
	@Override
	public void onShow(DialogInterface dialogInterface) {
		Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		positive.setOnClickListener(new ArtistButtonClickListener(artistEdit, context, 
				originalArtist, dialog, artistId, position));
	}
}
