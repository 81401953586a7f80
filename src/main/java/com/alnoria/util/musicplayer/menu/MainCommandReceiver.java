/*
 * Carries out commands broadcast to the Main screen, chosen by the intent's "method" extra: tab
 * switches, shutdown, play and tab marks, tab visibility, sleep-timer labels, lyrics refresh and
 * the back key. An unknown or missing method does nothing, and exceptions are printed instead of
 * being passed on.
 */
package com.alnoria.util.musicplayer.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

class MainCommandReceiver extends BroadcastReceiver {
    final Main main;

    MainCommandReceiver(Main main) {
        this.main = main;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if ("moveTab".equals(intent.getStringExtra("method"))) {
                main.tabHost.setCurrentTab(2);
                ActionDispatcher.broadcastTab(main, 2);
                AppLog.log("setCurrentTab-after");
            } else if ("finishMain".equals(intent.getStringExtra("method"))) {
                main.shutdown();
            } else if ("playMark".equals(intent.getStringExtra("method"))) {
                int playMode = intent.getIntExtra("playMode", 0);
                main.showPlayMark(playMode);
            } else if ("clearMark".equals(intent.getStringExtra("method"))) {
                main.resetTabMarks();
            } else if ("sliderVisible".equals(intent.getStringExtra("method"))) {
                boolean visible = intent.getBooleanExtra("visible", true);
                main.setTabsVisible(visible);
            } else if ("tickShowTime".equals(intent.getStringExtra("method"))) {
                int curInt = intent.getIntExtra("curInt", 0);
                // Negative remaining times are clamped to 0 before display, while the song count
                // below is passed on unclamped.
                if (curInt < 0)
                    curInt = 0;
                main.sleepPanel.showRemainingTime(curInt);
            } else if ("tickShowSong".equals(intent.getStringExtra("method"))) {
                int curInt = intent.getIntExtra("curInt", 0);
                main.sleepPanel.showSongCount(curInt);
            } else if ("stopSleep".equals(intent.getStringExtra("method"))) {
                main.sleepPanel.resetLabels();
            } else if ("movePlayTab".equals(intent.getStringExtra("method"))) {
                // The play mode comes from the live service when it has a track, otherwise from
                // the saved "mpPlayMode". There a stored -1, or a missing key, leaves the tab
                // unchanged.
                int mpPlayMode;
                if (PlayerServiceHelper.musicService.hasTrack)
                    mpPlayMode = PlayerServiceHelper.musicService.playMode;
                else {
                    SharedPreferences smPref = main.getSharedPreferences("SmartMusic", Context.MODE_PRIVATE);
                    mpPlayMode = smPref.getInt("mpPlayMode", -1);
                }
                AppLog.log("onOptionsItemSelected mpPlayMode:" + mpPlayMode);
                if (mpPlayMode >= 0) {
                    // Example: mode 0 opens tab 1, while mode 3 opens tab 2 and broadcasts 2.
                    // Modes from 1 up thus map to sub-tab numbers starting at 0.
                    if (mpPlayMode == 0)
                        main.tabHost.setCurrentTab(1);
                    else {
                        main.tabHost.setCurrentTab(2);
                        ActionDispatcher.broadcastTab(main, mpPlayMode - 1);
                        AppLog.log("setCurrentTab-after");
                    }
                }
            } else if ("showLyrics".equals(intent.getStringExtra("method"))) {
                main.lyricsPanel.refreshLyrics();
            } else if ("backkey".equals(intent.getStringExtra("method"))) {
                main.handleExit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
