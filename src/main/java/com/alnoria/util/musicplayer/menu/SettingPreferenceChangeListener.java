/*
 * Handles changed setting values. Toggling the notification option shows or cancels the player
 * notification, and the filename-as-title option sets RefreshFlags.needsReload. It returns true
 * for every key, so each new value is accepted.
 */
package com.alnoria.util.musicplayer.menu;

import android.preference.Preference;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.dialog.NotificationHelper;
import com.alnoria.util.smartmp_clib.imageloader.RefreshFlags;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

class SettingPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final Setting setting;

    SettingPreferenceChangeListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        AppLog.log("onPreferenceChange newValue:" + newValue);
        if ("chk_shownoti".equals(preference.getKey())) {
            // newValue is parsed through its text, so only "true", in any letter case, turns the
            // notification on.
            boolean shownoti = Boolean.parseBoolean(newValue.toString());
            if (shownoti) {
                // Without a loaded track, a default notification is shown, and with one the
                // service rebuilds its own.
                if (!PlayerServiceHelper.musicService.hasTrack) {
                    NotificationHelper.showDefaultNotification(setting, true);
                } else {
                    PlayerServiceHelper.musicService.updateNotification();
                }
            } else {
                NotificationHelper.cancelNotification(setting, NotificationHelper.NOTIFICATION_ID);
            }
        } else if ("chk_title_filename".equals(preference.getKey())) {
            RefreshFlags.needsReload = true;
        }
        return true;
    }
}
