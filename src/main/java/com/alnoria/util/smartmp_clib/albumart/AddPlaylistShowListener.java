/*
 * Runs when the new-playlist dialog appears and attaches an AddPlaylistClickListener to its
 * positive button. It passes along the dialog, the text field, the context and the optional
 * creation callback.
 */
package com.alnoria.util.smartmp_clib.albumart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

class AddPlaylistShowListener implements DialogInterface.OnShowListener {
    private final AlertDialog dialog;
    private final EditText text;
    private final Context context;
    private final PlaylistCreatedListener callback;

    AddPlaylistShowListener(AlertDialog dialog, EditText text, Context context, PlaylistCreatedListener callback) {
        this.dialog = dialog;
        this.text = text;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // replace the positive button handler so the dialog stays open on invalid input
        Button button = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // The dialog's buttons exist only after it is shown, which is why this wiring happens in
        // onShow rather than when the dialog is built.
        button.setOnClickListener(new AddPlaylistClickListener(this, this.text, this.context, this.callback, this.dialog));
    }
}
