/*
 * Handles list refresh broadcasts for QuickPlay. Every intent redraws the rows, but only
 * method=reQuery reloads the songs and scrolls to scrollPos, which defaults to 0.
 */
package com.alnoria.util.musicplayer.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnoria.util.smartmp_clib.imageloader.RefreshFlags;

class ReQueryReceiver extends BroadcastReceiver {
	final QuickPlay quickPlay;

	ReQueryReceiver(QuickPlay qp) {
		this.quickPlay = qp;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("reQuery".equals(intent.getStringExtra("method"))) {
			quickPlay.reloadList();
			// Clearing the flag keeps the next onResume from reloading again.
			RefreshFlags.needsReload = false;
		}

		boolean getScroll = "reQuery".equals(intent
				.getStringExtra("method"));

		quickPlay.listView.invalidateViews();

		if (getScroll) {
			int scrollPos = intent.getIntExtra("scrollPos", 0);
			quickPlay.listView.setSelectionFromTop(scrollPos, 0);
		}
	}
}
