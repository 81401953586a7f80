/*
 * Starts album playback once the music service binding completes, using the selection saved on
 * albumPlay before the bind. prepareAlbum has to run before playAlbumAt, which picks the track
 * inside the prepared album.
 */
package com.alnoria.util.musicplayer.menu.list;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

class AlbumServiceConnection implements ServiceConnection {
	final AlbumPlay albumPlay;
	AlbumServiceConnection(AlbumPlay activity){
		albumPlay = activity;
	}


	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		AppLog.log("AlbumPlay onServiceConnected()"+name);
		PlayerServiceHelper.musicService.prepareAlbum(albumPlay.selectedId, albumPlay.selectedGroup);
		PlayerServiceHelper.musicService.playAlbumAt(albumPlay.selectedChild);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only logs. No playback state is changed here.
		AppLog.log("AlbumPlay onServiceDisconnected()"+name);
	}
}
