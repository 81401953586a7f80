/*
 * Handles the save button of the new-playlist dialog. It checks the typed name and refuses a blank
 * or already-used name with a toast, leaving the dialog open. Otherwise it inserts a playlist row
 * into the external media store, reports the new id to an optional callback and closes the dialog.
 * AddPlaylistShowListener creates an instance once the dialog is on screen.
 */
package com.alnoria.util.smartmp_clib.albumart;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.ResourceStrings;
import com.alnoria.util.smartmp_clib.ui.CustomToast;

import java.util.List;

class AddPlaylistClickListener implements View.OnClickListener {
    final AddPlaylistShowListener outer;
    private final EditText text;
    private final Context context;
    private final PlaylistCreatedListener callback;
    private final AlertDialog dialog;

    AddPlaylistClickListener(AddPlaylistShowListener addPlaylistShowListener, EditText text, Context context, PlaylistCreatedListener callback, AlertDialog dialog) {
        this.outer = addPlaylistShowListener;
        this.text = text;
        this.context = context;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String name = this.text.getText().toString();
        // A blank or whitespace-only name shows a toast and returns without dismissing, so the
        // user can correct the text.
        if("".equals(name.trim())) {
            CustomToast.makeText(this.context, ResourceStrings.ad_valid, Toast.LENGTH_SHORT).show();
        } else {
            try {
                Cursor cursor = this.context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{"name"}, "name= ?", new String[]{name}, null);
                // The query matches the name as typed. Any row found means the name is taken, so
                // the dialog stays open.
                if(cursor.getCount() > 0) {
                    cursor.close();
                    CustomToast.makeText(this.context, ResourceStrings.ad_valid_dup, Toast.LENGTH_SHORT).show();
                    return;
                }

                cursor.close();
                ContentValues res = new ContentValues();
                res.put("name", name);
                Uri resUri = this.context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, res);
                AppLog.log("resUri:" + resUri);
                if(this.callback != null && resUri != null) {
                    List<String> pathSegments = resUri.getPathSegments();
                    // The new playlist id is the last path segment of the returned URI; for
                    // example, a URI ending in /playlists/42 gives 42.
                    this.callback.onPlaylistCreated(name, Long.parseLong(pathSegments.get(pathSegments.size() - 1)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached after a successful insert or after a caught exception, and both cases close
            // the dialog.
            this.dialog.dismiss();
        }
    }
}
