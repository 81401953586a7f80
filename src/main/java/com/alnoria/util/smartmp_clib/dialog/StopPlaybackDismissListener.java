/*
 * Dismiss listener from DialogHelper.showWithReset. It runs the same stop sequence as
 * PlaybackDismissListener, without the callback and the delayed step. With a track it stops
 * playback and broadcasts seekStop, changePlayImg false and the service message; without one it
 * only resets the play image.
 */
package com.alnoria.util.smartmp_clib.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

class StopPlaybackDismissListener implements DialogInterface.OnDismissListener {
    private final Activity activity;

    StopPlaybackDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Checked when the dialog is dismissed, not when it was shown.
        if (PlayerServiceHelper.musicService.hasTrack) {
            PlayerServiceHelper.musicService.onStopPlayback();
            ActionDispatcher.broadcastNowMethod(activity, "seekStop");
            ActionDispatcher.broadcastNowWithFlag(activity, "changePlayImg", false);
            AppLog.log("playing - changePlayImg---");
            ActionDispatcher.broadcastMusicService(activity);
            AppLog.log("stopService---");
        } else {
            ActionDispatcher.broadcastNowWithFlag(activity, "changePlayImg", false);
            AppLog.log("not playing - changePlayImg---");
        }
    }
}
