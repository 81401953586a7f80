/*
 * Refreshes the folder list when a broadcast arrives. With method "reQuery" it reloads the list,
 * clears folderChanged and scrolls to scrollPos, which defaults to 0. Any other broadcast only
 * redraws the visible rows.
 */
package com.alnoria.util.musicplayer.menu.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnoria.util.smartmp_clib.imageloader.RefreshFlags;

class FolderRequeryReceiver extends BroadcastReceiver {
	final FolderPlay folderPlay;
	FolderRequeryReceiver( FolderPlay activity ){
		folderPlay = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("reQuery".equals(intent.getStringExtra("method"))) {
			folderPlay.reloadList();
			RefreshFlags.folderChanged = false;
		}
		// Redrawing happens for every broadcast, after any reload and before the scroll.
		folderPlay.listView.invalidateViews();
		if ("reQuery".equals(intent.getStringExtra("method"))) {
			int position = intent.getIntExtra("scrollPos", 0);
			folderPlay.listView.setSelectionFromTop(position, 0);
		}
	}
}
