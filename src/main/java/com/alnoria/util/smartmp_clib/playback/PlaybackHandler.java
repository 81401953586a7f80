package com.alnoria.util.smartmp_clib.playback;

import android.os.Handler;
import android.os.Message;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;

/**
 * 음악플레이어 핸들러
 * 
 */
class PlaybackHandler extends Handler {

    final PlaybackController player;
    /**
     * Set the constructor
     * 
     * @param player
     *            the controller whose sleep and repeat state is handled
     */
    PlaybackHandler(PlaybackController player) {
        super();
        this.player = player;
    }

    /**
     * What happens when we recieve a message
     * 
     * @param msg
     *            is the message recieved
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // The next tick is queued before the checks, so the loop runs until message 1 is
            // removed.
            player.handler.sendEmptyMessageDelayed(1, 1000);
            AppLog.log("SleepHandler-run-limitCount:" + (player.playedCount + 1) + ",mpSleepInt:" + player.sleepInterval);
            // sleepMinutes is 0 after stopSleepTimer, and in that case the tick does nothing.
            if (player.sleepMinutes != 0) {
                if (player.sleepInterval > 0 && ++player.playedCount >= player.sleepInterval) {// 슬립시간이 0 이하일 때는 무한재생
                    player.stopPlayback();
                    ActionDispatcher.broadcastMainMethod(player, "finishMain");
                } else {
                    // Broadcasts the seconds left, for example interval 300 with 10 played gives
                    // 290.
                    ActionDispatcher.broadcastSleep(player, "tickShowTime", player.sleepInterval - player.playedCount);
                }
            }
        } else if (msg.what == 2) {

            // This requires both points to be set (not -1). Otherwise the loop ends because it is
            // not rescheduled.
            if (player.repeatStart > -1 && player.repeatEnd > -1) { // a~b상태일 경우만 실제처리
                player.handler.sendEmptyMessageDelayed(2, 1000);
                if (player.repeatStart != -1 && player.repeatEnd != -1) {
                    try {
                        int position = player.player.getCurrentPosition();
                        // Playback outside [A, B) jumps back to A, checked about once per second,
                        // so it can overrun B by up to 1 second.
                        if (position < player.repeatStart) {
                            player.player.seekTo(player.repeatStart);
                        } else if (player.repeatEnd <= position) {

                            player.player.seekTo(player.repeatStart);
                            return;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
