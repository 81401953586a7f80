/*
 * Background task run by BackgroundTaskRunner after the arrange-dates OK button. doWork walks the
 * songs from MediaQuery.getSongPathsByDate. For each run of consecutive rows with the same album
 * id, it sets the file modification time of later rows whose date text differs to the time parsed
 * from the first row's localdate. onComplete then requests a media rescan, or under MTP shows the
 * once-only finish dialog, as MediaRescanClickListener does.
 */
package com.alnoria.util.smartmp_clib.dialog;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.alnoria.util.smartmp_clib.AppConfig;
import com.alnoria.util.smartmp_clib.DrawableIds;
import com.alnoria.util.smartmp_clib.ResourceStrings;
import com.alnoria.util.smartmp_clib.player.TaskCallback;
import com.alnoria.util.smartmp_clib.playback.MediaQuery;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class ScanTaskCallback implements TaskCallback {
    final ScanTaskClickListener owner;
    private final Activity activity;

    ScanTaskCallback(ScanTaskClickListener owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void doWork() {
        Cursor c = null;
        try {
            c = MediaQuery.getSongPathsByDate(activity);
            // State for the current album run: the first row's date text, that time in
            // milliseconds, and the album id; -1 means no run has started.
            String oldDate = "";
            long oldModifiedDate = -1L;
            long currentModifiedDate = -1L;
            long oldAlbum = -1L;

            // 같은 앨범의 곡들은 앨범 첫 곡의 날짜로 수정 시각을 맞춤
            while (c.moveToNext()) {
                long currentAlbum = c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                String currentDate = c.getString(c.getColumnIndexOrThrow("localdate"));

                // Only consecutive rows join a run; e.g. rows A (album 7), B (album 7, other
                // localdate), C (album 9): B's file gets A's time, and C starts a new run.
                if (oldAlbum != -1 && oldAlbum == currentAlbum) {
                    // Rows whose localdate text equals the run's first date are left unchanged.
                    if (oldAlbum == currentAlbum && !oldDate.equals(currentDate)) {
                        String songPath = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                        File file = new File(songPath);
                        file.setLastModified(oldModifiedDate);
                    }
                } else {
                    // Parsing uses the default locale and time zone; an unparsable date throws
                    // ParseException, which ends the whole pass.
                    SimpleDateFormat sdform = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = sdform.parse(currentDate);
                    currentModifiedDate = date.getTime();
                    oldModifiedDate = currentModifiedDate;
                    oldDate = currentDate;
                    oldAlbum = currentAlbum;
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing column or a bad date, stops the loop, and files
            // already changed keep their new times.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path; c stays null if the query call threw.
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    public void onComplete() {
        // Same end step as MediaRescanClickListener, without the cache clearing.
        if (!AppConfig.mtpEnabled) {
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } else {
            DialogHelper.showOnce(activity, ResourceStrings.finish_title,
                    ResourceStrings.finish_msg, DrawableIds.noti_def, ResourceStrings.close);
        }
    }
}
