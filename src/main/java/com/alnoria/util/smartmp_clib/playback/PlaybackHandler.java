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

    final PlaybackController controller;
    /**
     * Set the constructor
     * 
     * @param controller
     *            the controller whose sleep and repeat state is handled
     */
    PlaybackHandler(PlaybackController controller) {
        super();
        this.controller = controller;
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
            controller.handler.sendEmptyMessageDelayed(1, 1000);
            AppLog.log("SleepHandler-run-limitCount:" + (controller.playedCount + 1) + ",mpSleepInt:" + controller.sleepInterval);
            // sleepMinutes is 0 after stopSleepTimer, and in that case the tick does nothing.
            if (controller.sleepMinutes != 0) {
                if (controller.sleepInterval > 0 && ++controller.playedCount >= controller.sleepInterval) {// 슬립시간이 0 이하일 때는 무한재생
                    controller.stopPlayback();
                    ActionDispatcher.broadcastMainMethod(controller, "finishMain");
                } else {
                    // Broadcasts the seconds left, for example interval 300 with 10 played gives
                    // 290.
                    ActionDispatcher.broadcastSleep(controller, "tickShowTime", controller.sleepInterval - controller.playedCount);
                }
            }
        } else if (msg.what == 2) {

            // This requires both points to be set (not -1). Otherwise the loop ends because it is
            // not rescheduled.
            if (controller.repeatStart > -1 && controller.repeatEnd > -1) { // a~b상태일 경우만 실제처리
                controller.handler.sendEmptyMessageDelayed(2, 1000);
                if (controller.repeatStart != -1 && controller.repeatEnd != -1) {
                    try {
                        int position = controller.player.getCurrentPosition();
                        // Playback outside [A, B) jumps back to A, checked about once per second,
                        // so it can overrun B by up to 1 second.
                        if (position < controller.repeatStart) {
                            controller.player.seekTo(controller.repeatStart);
                        } else if (controller.repeatEnd <= position) {

                            controller.player.seekTo(controller.repeatStart);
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
