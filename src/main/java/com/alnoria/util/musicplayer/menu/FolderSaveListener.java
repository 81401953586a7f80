/*
 * Turns the folder dialog's ticks into the "noplay" preference. The path of every unticked folder
 * is written followed by '|', and a changed value sets three RefreshFlags fields and shows an info
 * dialog.
 */
package com.alnoria.util.musicplayer.menu;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.dialog.DialogHelper;
import com.alnoria.util.smartmp_clib.imageloader.RefreshFlags;

class FolderSaveListener implements DialogInterface.OnClickListener {
    final FolderDialogHandler handler;

    FolderSaveListener(FolderDialogHandler h) {
        handler = h;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // listChecked is null after a scan that threw, and then nothing is saved.
        if (handler.setting.listChecked != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(handler.setting);
            String orgNoPlay = preferences.getString("noplay", "");
            SharedPreferences.Editor editor = preferences.edit();
            String newNoPlay = "";
            // Example: folders A, B and C with B and C unticked give "B|C|", while all ticked give
            // an empty string. Entries follow the order of listItems.
            for (int i = 0; i < handler.setting.listChecked.length; i++) {
                newNoPlay += (!handler.setting.listChecked[i] ? handler.setting.listItems.get(i) + "|" : "");
            }
            AppLog.log("Setting-noplay:" + newNoPlay);
            // Comparing with the saved text skips the write, the flags and the dialog when the
            // selection is unchanged.
            if (!orgNoPlay.equals(newNoPlay)) {
                editor.putString("noplay", newNoPlay);
                editor.commit();
                RefreshFlags.needsReload = true;
                RefreshFlags.albumsChanged = true;
                RefreshFlags.folderChanged = true;
                DialogHelper.showWithReset(handler.setting, R.string.pref_folder_info,
                        R.string.pref_folder_infomsg, R.drawable.noti_def, R.string.pref_folder_close);
            }
        }
    }
}
