/*
 * Dispatches clicks on setting entries by preference key. These open confirm dialogs for
 * rescanning music and resetting lyrics, send a media-mounted broadcast, share the app, open the
 * app store, play a help video, show the update history or open the folder picker. The folder
 * entry shows a waiting dialog and starts FolderScanThread, whose results arrive later through
 * Setting's handler. Every click returns true, unknown keys included.
 */
package com.alnoria.util.musicplayer.menu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.Preference;
import android.text.Html;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.smartmp_clib.ResourceLookup;
import com.alnoria.util.smartmp_clib.dialog.DialogHelper;
import com.alnoria.util.smartmp_clib.dialog.UiUtils;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;

class SettingPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final Setting setting;

    SettingPreferenceClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if ("musicinit".equals(preference.getKey())) {
            DialogHelper.showRescanConfirm(setting, R.string.pref_musicinit_title, R.string.pref_musicinit_alert,
                    R.drawable.noti_def, R.string.ok, R.string.cancel);
        } else if ("lyricinit".equals(preference.getKey())) {
            DialogHelper.showLyricsResetConfirm(setting, R.string.pref_lyricinit_title, R.string.pref_lyricinit_alert,
                    R.drawable.noti_def, R.string.ok, R.string.cancel);
        } else if ("mediascan".equals(preference.getKey())) {
            // The broadcast announces that external storage was mounted and names its root as a
            // file URI.
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                    + Environment.getExternalStorageDirectory()));
            setting.sendBroadcast(intent);
        } else if ("share".equals(preference.getKey())) {
            ActionDispatcher.shareApp(setting, ResourceLookup.getString(R.string.share));
        } else if ("upgrade".equals(preference.getKey())) {
            ActionDispatcher.openAppStore(setting);
        } else if ("helpvideo".equals(preference.getKey())) {
            // The help video id is picked by UiUtils.isKorean and opened through a vnd.youtube
            // URI.
            if (UiUtils.isKorean()) {
                setting.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:CELnpU4ODrs")));
            } else {
                setting.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:agwqkxEHd8E")));
            }
        } else if ("history".equals(preference.getKey())) {
            // The history text is HTML taken from a string resource and shown with the sizes 12
            // and 12.
            DialogHelper.showMessageWithSize(setting, R.string.update_history, Html.fromHtml(ResourceLookup
                    .getString(R.string.new_message)), R.drawable.noti_def, 12, 12);
        } else if ("folder".equals(preference.getKey())) {
            // The progress dialog is indeterminate and cannot be cancelled. It is stored on
            // setting so that the scan's follow-up can dismiss it.
            setting.progressDialog = ProgressDialog.show(setting, null, ResourceLookup.getString(R.string.pref_waiting),
                    true, false);
            // The scan runs on its own thread, and this method returns at once.
            new FolderScanThread(this).start();
        }
        return true;
    }
}
