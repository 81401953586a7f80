/*
 * Tracks the artist list's scroll state on artistPlay through the refreshing and idle flags. It
 * also broadcasts sliderVisible to the main screen: true when scrolling stops and false when it
 * starts.
 */
package com.alnoria.util.musicplayer.menu.list;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.alnoria.util.smartmp_clib.AppConfig;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;

class ArtistScrollListener implements OnScrollListener {
	final ArtistPlay artistPlay;
	ArtistScrollListener( ArtistPlay activity ){
		artistPlay = activity;
	}
	/**
	 * Scroll positions reported during a scroll are ignored. Only state changes matter here.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		//DontCareAbout This Event
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The slider broadcast is sent only when idle changes, so repeated scroll states do not
		// resend it.
		switch (scrollState ) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			artistPlay.refreshing = false;
			if (!artistPlay.idle) {
				artistPlay.idle = true;
				ActionDispatcher.broadcastMainWithVisibility( artistPlay,"sliderVisible", true);
			}
			AppLog.log("Idle");
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			// Touch scrolling sets refreshing only when cpuCount is 1 or less. For example, 1
			// gives true and 4 gives false. A fling always sets it, and idle clears it.
			artistPlay.refreshing = (AppConfig.cpuCount<=1);
			if (artistPlay.idle) {
				artistPlay.idle = false;
				ActionDispatcher.broadcastMainWithVisibility( artistPlay,"sliderVisible", false);
			}
			AppLog.log("Touch scroll");
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			artistPlay.refreshing = true;
			if (artistPlay.idle) {
				artistPlay.idle = false;
				ActionDispatcher.broadcastMainWithVisibility( artistPlay,"sliderVisible", false);
			}
			AppLog.log("Fling");
			break;
		}
		
	}

}
