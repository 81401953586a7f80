/*
 * Records each tick or untick in the folder dialog into Setting.listChecked at the clicked row
 * index, where the save button later reads it.
 */
package com.alnoria.util.musicplayer.menu;

import android.content.DialogInterface;

class FolderChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final FolderDialogHandler handler;

    FolderChoiceListener(FolderDialogHandler h) {
        handler = h;
    }

    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        handler.setting.listChecked[which] = isChecked;
    }
}
