/*
 * Attaches an EditPlaylistClickListener to the rename dialog's positive button once the dialog is
 * shown. It hands over the playlist's current name and id, so the click handler can skip an
 * unchanged name and update the right row.
 */
package com.alnoria.util.smartmp_clib.albumart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

class EditPlaylistShowListener implements DialogInterface.OnShowListener {
    private final AlertDialog dialog;
    private final EditText text;
    private final Context context;
    private final String playlistName;
    private final long playlistId;

    EditPlaylistShowListener(AlertDialog dialog, EditText text, Context context, String playlistName, long playlistId) {
        this.dialog = dialog;
        this.text = text;
        this.context = context;
        this.playlistName = playlistName;
        this.playlistId = playlistId;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Replacing the null listener stops the dialog from closing on every click.
        Button button = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // A fresh click listener is built on each show, and it receives the values held by this
        // instance.
        button.setOnClickListener(new EditPlaylistClickListener(this, this.text, this.context, this.playlistName, this.dialog, this.playlistId));
    }
}
