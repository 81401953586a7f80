/*
 * Button handler from DialogHelper.showWithChoice: with a track loaded, it sends the service
 * broadcast through ActionDispatcher and then finishMain; with no track it does nothing, and the
 * screens stay open.
 */
package com.alnoria.util.smartmp_clib.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.alnoria.util.smartmp_clib.player.ActionDispatcher;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

/** 클릭 시 재생 중이면 재생 중지 후 종료 */
class StopPlaybackClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    StopPlaybackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PlayerServiceHelper.musicService.hasTrack) {
            ActionDispatcher.broadcastMusicService(activity);
            DialogHelper.finishMain(activity);
        }
    }
}
