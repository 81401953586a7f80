/*
 * Any broadcast it receives, whatever the intent holds, shows a media error dialog on Main through
 * DialogHelper.showOnce. Exceptions raised while showing the dialog are printed and dropped.
 */
package com.alnoria.util.musicplayer.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.smartmp_clib.dialog.DialogHelper;

class MainErrorReceiver extends BroadcastReceiver {
    final Main main;

    MainErrorReceiver(Main main) {
        this.main = main;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DialogHelper.showOnce(main, R.string.pref_folder_info, R.string.error_media, R.drawable.noti_def,
                    R.string.close);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
