/*
 * OK-button handler from DialogHelper.showRescanConfirm. It drops the image loader caches and
 * broadcasts changePlayImg with false. It then either asks the system to rescan external storage
 * or, when AppConfig.mtpEnabled is set, shows the once-only finish dialog.
 */
package com.alnoria.util.smartmp_clib.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.alnoria.util.smartmp_clib.AppConfig;
import com.alnoria.util.smartmp_clib.DrawableIds;
import com.alnoria.util.smartmp_clib.ResourceStrings;
import com.alnoria.util.smartmp_clib.imageloader.ImageLoader;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;

class MediaRescanClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    MediaRescanClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ImageLoader.getInstance(activity).clearCaches();
        ActionDispatcher.broadcastNowWithFlag(activity, "changePlayImg", false);

        if (!AppConfig.mtpEnabled) {
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } else {
            DialogHelper.showOnce(activity, ResourceStrings.finish_title,
                    ResourceStrings.finish_msg, DrawableIds.noti_def, ResourceStrings.close);
        }
    }
}
