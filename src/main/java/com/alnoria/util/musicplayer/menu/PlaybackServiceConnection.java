/*
 * Starts quick playback once the music service binds: QuickPlayItemClickListener binds with this
 * connection when the service has no track yet, and on connection the QuickPlay's selectedItem is
 * played.
 */
package com.alnoria.util.musicplayer.menu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

class PlaybackServiceConnection implements ServiceConnection {
	final QuickPlay quickPlay;

	PlaybackServiceConnection(QuickPlay qp) {
		this.quickPlay = qp;
	}

	@Override
	public void onServiceConnected(ComponentName classname, IBinder obj) {
		AppLog.log("QuickPlay onServiceConnected()" + classname);

		PlayerServiceHelper.musicService.prepareQuick();
		
		// Search results are played by media id, and the full list is played by position.
		if (quickPlay.isSearching) {
			PlayerServiceHelper.musicService.playQuickById(quickPlay.selectedItem.mediaId);
		} else {
			PlayerServiceHelper.musicService.playQuickAt(quickPlay.selectedItem.position);
		}
	}

	// 의도치 않은 연결 해제
	@Override
	public void onServiceDisconnected(ComponentName classname) {
		AppLog.log("QuickPlay onServiceDisconnected()" + classname);
	}
}
