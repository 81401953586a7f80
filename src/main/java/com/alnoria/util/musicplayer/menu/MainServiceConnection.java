/*
 * Listens for the binding to the music service. On connect it refreshes Main's sleep panel, and a
 * disconnect is ignored.
 */
package com.alnoria.util.musicplayer.menu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

class MainServiceConnection implements ServiceConnection {
    final Main main;

    MainServiceConnection(Main main) {
        this.main = main;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AppLog.log("Main onServiceConnected()" + name);
        // With sleep mode 1 and a loaded track, the panel shows sleepInterval minus playedCount.
        // For example, an interval of 10 with 4 songs played shows 6.
        if (PlayerServiceHelper.musicService.hasTrack && PlayerServiceHelper.musicService.sleepMode == 1)
            main.sleepPanel.showSongCount(PlayerServiceHelper.musicService.sleepInterval
                    - PlayerServiceHelper.musicService.playedCount);
    }
}
