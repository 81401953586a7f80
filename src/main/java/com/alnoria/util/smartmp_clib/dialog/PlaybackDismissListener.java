/*
 * Dismiss listener from DialogHelper.showWithCallback. With a track loaded, it stops playback,
 * broadcasts seekStop, changePlayImg false and the service message, then calls onPlaybackStop.
 * Without a track, it only resets the play image. Either way it posts DelayedPlaybackCallback to
 * run onPostDismiss one second later.
 */
package com.alnoria.util.smartmp_clib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

class PlaybackDismissListener implements DialogInterface.OnDismissListener {
    private final Context context;
    private final PlaybackCallback callback;

    PlaybackDismissListener(Context context, PlaybackCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PlayerServiceHelper.musicService.hasTrack) {
            PlayerServiceHelper.musicService.onStopPlayback();
            ActionDispatcher.broadcastNowMethod(context, "seekStop");
            ActionDispatcher.broadcastNowWithFlag(context, "changePlayImg", false);
            AppLog.log("playing - changePlayImg---");
            ActionDispatcher.broadcastMusicService(context);
            AppLog.log("stopService---");
            callback.onPlaybackStop();
        } else {
            ActionDispatcher.broadcastNowWithFlag(context, "changePlayImg", false);
            AppLog.log("not playing - changePlayImg---");
        }

        // new Handler() binds to the calling thread's Looper, the UI thread for dialog callbacks;
        // the delay is 1000 ms.
        new Handler().postDelayed(new DelayedPlaybackCallback(this, callback), 1000);
    }
}
