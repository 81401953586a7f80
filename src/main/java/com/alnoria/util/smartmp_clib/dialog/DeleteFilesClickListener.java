/*
 * Confirm-button handler for DialogHelper.showDeleteConfirm: deletes each given path from disk,
 * logs whether the file existed and whether delete succeeded, then shows a toast built from the
 * count of paths.
 */
package com.alnoria.util.smartmp_clib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.ResourceLookup;
import com.alnoria.util.smartmp_clib.ResourceStrings;
import com.alnoria.util.smartmp_clib.ui.CustomToast;

import java.io.File;

class DeleteFilesClickListener implements DialogInterface.OnClickListener {
    private final String[] files;
    private final Context context;

    DeleteFilesClickListener(String[] files, Context context) {
        this.files = files;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File file;
        // A failed delete is only logged, and the loop goes on to the next path.
        for (int i = 0; i < files.length; i++) {
            file = new File(files[i]);
            AppLog.log("deleteMusic-" + files[i] + ".exists():" + file.exists());
            boolean isDel = file.delete();
            AppLog.log("deleteMusic-isDel:" + isDel);
        }

        // The number shown is files.length, the count of paths attempted, whatever each delete
        // returned; e.g. three paths give a text starting with 3.
        CustomToast.makeText(context,
                files.length + ResourceLookup.getString(ResourceStrings.delete_file),
                Toast.LENGTH_SHORT).show();
    }
}
