/*
 * Handles the save button of the rename dialog. Blank text shows a toast and keeps the dialog
 * open, and unchanged text just closes it. Any other text is written as the playlist's new name
 * before the dialog closes.
 */
package com.alnoria.util.smartmp_clib.albumart;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alnoria.util.smartmp_clib.ResourceStrings;
import com.alnoria.util.smartmp_clib.ui.CustomToast;

class EditPlaylistClickListener implements View.OnClickListener {
    final EditPlaylistShowListener outer;
    private final EditText text;
    private final Context context;
    private final String originalName;
    private final AlertDialog dialog;
    private final long playlistId;

    EditPlaylistClickListener(EditPlaylistShowListener editPlaylistShowListener, EditText text, Context context, String playlistName, AlertDialog dialog, long playlistId) {
        this.outer = editPlaylistShowListener;
        this.text = text;
        this.context = context;
        this.originalName = playlistName;
        this.dialog = dialog;
        this.playlistId = playlistId;
    }

    @Override
    public void onClick(View view) {
        if("".equals(this.text.getText().toString().trim())) {
            CustomToast.makeText(this.context, ResourceStrings.ad_valid, Toast.LENGTH_SHORT).show();
        } else if(this.originalName.equals(this.text.getText().toString())) {
            this.dialog.dismiss();
        } else {
            ContentValues res = new ContentValues();
            res.put("name", this.text.getText().toString());
            // The row is chosen by the id captured when the dialog was opened, and the text is
            // stored exactly as typed.
            this.context.getContentResolver().update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, res, "_id=" + this.playlistId, null);
            this.dialog.dismiss();
        }
    }
}
