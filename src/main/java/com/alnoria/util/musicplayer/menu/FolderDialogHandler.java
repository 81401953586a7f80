/*
 * Receives the message sent when the folder scan ends, closes the waiting dialog and shows a
 * multi-choice list of the scanned folders. Ticks go to FolderChoiceListener and the save button
 * goes to FolderSaveListener.
 */
package com.alnoria.util.musicplayer.menu;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.smartmp_clib.dialog.DialogHelper;

class FolderDialogHandler extends Handler {
    final Setting setting;

    FolderDialogHandler(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void handleMessage(Message msg) {
        // The lists below are not refreshed if the scan's cursor was null, and are cleared if the
        // scan threw.
        setting.progressDialog.dismiss();
        // The dialog uses listLabels and listChecked as they are at this moment, and the cancel
        // button only closes it.
        AlertDialog alertDialog = new AlertDialog.Builder(setting).setTitle(R.string.pref_folder_dialog)
                .setMultiChoiceItems(setting.listLabels, setting.listChecked, new FolderChoiceListener(this))
                .setPositiveButton(R.string.pref_folder_save, new FolderSaveListener(this))
                .setNeutralButton(R.string.pref_folder_cancel, null)
                .setIcon(R.drawable.noti_def).show();
        DialogHelper.styleDialog(alertDialog);
    }
}
