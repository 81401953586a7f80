/*
 * Scans song file paths from the media store on a worker thread and fills Setting.listItems with
 * the distinct folders right below a storage root, along with HTML labels and checked states read
 * from the "noplay" preference. A path is cut at the first '/' after the internal storage root, or
 * after the micro SD card's root when the path holds the card's last path segment. The cursor is
 * closed and message 0 goes to Setting.handler in every case.
 */
package com.alnoria.util.musicplayer.menu;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.albumart.AlbumArtProvider;
import com.alnoria.util.smartmp_clib.playback.MediaQuery;

import java.util.ArrayList;

class FolderScanThread extends Thread {
    final SettingPreferenceClickListener listener;

    FolderScanThread(SettingPreferenceClickListener l) {
        listener = l;
    }

    @Override
    public void run() {

        Cursor cursor = null;
        try {
            cursor = MediaQuery.getSongPaths(listener.setting);

            if (cursor != null) {
                listener.setting.listItems = new ArrayList<String>();
                String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                AppLog.log("### sdPath:" + sdPath);

                String microSdPath = AlbumArtProvider.findExternalStoragePath();
                String microSdName = null;
                if (microSdPath != null) {
                    // Splitting on '/' and taking the last piece gives the card's folder name. For
                    // example, "/storage/sdcard1" gives "sdcard1".
                    String[] split = microSdPath.split("[/]");
                    microSdName = split[split.length - 1];
                }
                AppLog.log("### microSdPath:" + microSdPath);
                AppLog.log("### microSdName:" + microSdName);

                while (cursor.moveToNext()) {

                    final String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    // Example: with sdPath "/mnt/sdcard" and path "/mnt/sdcard/Music/a.mp3", the
                    // search starts at index 12 and finds the '/' at 17, so the folder is
                    // "/mnt/sdcard/Music". A file directly in the root has no later '/', so subidx
                    // is -1 and the file is skipped.
                    int subidx = path.indexOf("/", sdPath.length() + 1);

                    // Files on the micro SD card are grouped by the folder right below the card's root
                    if (microSdName != null && path.contains("/" + microSdName + "/")) {

                        // Example: with microSdName "sdcard1" and path
                        // "/storage/sdcard1/Songs/x.mp3", the name is found at 9, so
                        // microSdNameIndex is 16. The next '/' after that is at 22, which gives
                        // "/storage/sdcard1/Songs".
                        int microSdNameIndex = path.indexOf(microSdName + "/") + microSdName.length();
                        subidx = path.indexOf("/", microSdNameIndex + 1);
                    }

                    if (subidx >= 0) {
                        String folder = path.substring(0, subidx);
                        // The contains check keeps each folder once, in the order the cursor first
                        // reaches it.
                        if (!listener.setting.listItems.contains(folder)) {
                            listener.setting.listItems.add(folder);
                            AppLog.log("### folder:" + folder);
                        }
                    }
                }

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(listener.setting);
                String orgNoPlay = preferences.getString("noplay", "");
                // Labels and checks are sized to match listItems index by index, and the choice
                // and save listeners rely on that.
                listener.setting.listLabels = new CharSequence[listener.setting.listItems.size()];
                listener.setting.listChecked = new boolean[listener.setting.listItems.size()];
                for (int i = 0; i < listener.setting.listItems.size(); i++) {
                    String folder = listener.setting.listItems.get(i);
                    // Every occurrence of sdPath is cut from the label before it is wrapped in
                    // small tags. Micro SD folders keep their full path unless that path contains
                    // sdPath.
                    String label = folder.replace(sdPath, "");
                    label = "<small>" + label + "</small>";
                    listener.setting.listLabels[i] = Html.fromHtml(label);

                    // Checked means played. A folder is unchecked when the saved noplay string
                    // holds its path as a whole entry, each entry ending with '|'.
                    boolean checked = ("|" + orgNoPlay).indexOf("|" + listener.setting.listItems.get(i) + "|") == -1;
                    // Example: with noplay "/a/B|", the folder "/a/B" is unchecked, while "/a"
                    // stays checked because "|/a|" is not found.
                    listener.setting.listChecked[i] = checked;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // listItems may already be the new list here, so no labels or checks are left to
            // pair with it and nothing can be saved.
            listener.setting.listLabels = null;
            listener.setting.listChecked = null;
        } finally {
            if (cursor != null)
                cursor.close();
            // Sent in finally, so Setting.handler is told the scan ended after success, after a
            // null cursor or after an exception.
            listener.setting.handler.sendEmptyMessage(0);
        }
    }
}
