/*
 * Refreshes the artist list when a broadcast arrives. With method "reQuery" it reloads the data,
 * clears artistsChanged and scrolls to scrollPos, which is 0 when absent. Any other broadcast only
 * redraws the visible rows.
 */
package com.alnoria.util.musicplayer.menu.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnoria.util.smartmp_clib.imageloader.RefreshFlags;

class ArtistRequeryReceiver extends BroadcastReceiver {
	final ArtistPlay artistPlay;
	ArtistRequeryReceiver( ArtistPlay activity ){
		artistPlay = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("reQuery".equals(intent.getStringExtra("method"))) {
			artistPlay.loadArtists();
			RefreshFlags.artistsChanged = false;
		}
		// Redrawing runs for every broadcast, after any reload and before the scroll.
		artistPlay.listView.invalidateViews();
		if ("reQuery".equals(intent.getStringExtra("method"))) {
			int position = intent.getIntExtra("scrollPos", 0);
			artistPlay.listView.setSelectionFromTop(position, 0);
		}
	}

}
