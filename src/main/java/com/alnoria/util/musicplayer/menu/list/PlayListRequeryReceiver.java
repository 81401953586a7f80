/*
 * Refreshes the playlist view when a broadcast arrives. With method "reQuery" it rebuilds the
 * adapter, clears playlistChanged and scrolls to scrollPos, or to 0 when that extra is missing.
 * Any other broadcast only redraws the visible rows.
 */
package com.alnoria.util.musicplayer.menu.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnoria.util.smartmp_clib.imageloader.RefreshFlags;

class PlayListRequeryReceiver extends BroadcastReceiver {
	final PlayList playList;
	PlayListRequeryReceiver( PlayList activity ){
		playList = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("reQuery".equals(intent.getStringExtra("method"))) {
			playList.reloadAdapter();
			RefreshFlags.playlistChanged = false;
		}
		// Runs for every broadcast, after any reload and before the scroll.
		playList.listView.invalidateViews();
		if ("reQuery".equals(intent.getStringExtra("method"))) {
			int position = intent.getIntExtra("scrollPos", 0);
			playList.listView.setSelectionFromTop(position, 0);
		}
	}
}
