/*
 * Begins artist playback once the music service is bound. It reads the album id and the group,
 * child and song positions that ArtistChildClickListener saved on artistPlay before binding.
 * prepareArtist loads the list, and playArtistAt then indexes into it.
 */
package com.alnoria.util.musicplayer.menu.list;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

class ArtistServiceConnection implements ServiceConnection {
	final ArtistPlay artistPlay;
	ArtistServiceConnection( ArtistPlay activity ){
		artistPlay = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		AppLog.log("ArtistPlay onServiceConnected()"+name);
		PlayerServiceHelper.musicService.prepareArtist(artistPlay.selectedId, artistPlay.selectedGroup, artistPlay.selectedChild);
		PlayerServiceHelper.musicService.playArtistAt(artistPlay.selectedSong);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Disconnection is only logged.
		AppLog.log("ArtistPlay onServiceDisconnected()"+name);
	}
}
