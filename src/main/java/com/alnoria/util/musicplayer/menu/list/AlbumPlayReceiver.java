/*
 * Refreshes the album screen on a list broadcast. A "reQuery" method reloads the albums, clears
 * the albums-changed flag and scrolls to "scrollPos", which defaults to 0. Any other broadcast
 * only redraws the visible rows.
 */
package com.alnoria.util.musicplayer.menu.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnoria.util.smartmp_clib.imageloader.RefreshFlags;

class AlbumPlayReceiver extends BroadcastReceiver {
	
	final AlbumPlay albumPlay;
	
	AlbumPlayReceiver(final AlbumPlay aAlbumPlay){
		albumPlay = aAlbumPlay;
	}
	
	@Override
	public void onReceive(Context c, Intent i) {
		if ("reQuery".equals(i.getStringExtra("method"))) {
			albumPlay.loadAlbums();
			RefreshFlags.albumsChanged=false;
		}

		albumPlay.listView.invalidateViews();
		if ("reQuery".equals(i.getStringExtra("method"))){
			int p = i.getIntExtra("scrollPos", 0);
			albumPlay.listView.setSelectionFromTop(p,0);
		}
	}
}
