package com.alnoria.util.musicplayer.menu.list;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.alnoria.util.smartmp_clib.AppConfig;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;

class PlayListScrollListener implements OnScrollListener {
	final PlayList playList;
	PlayListScrollListener( PlayList activity ){
		playList = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		//DontCareAbout This Event
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The slider broadcast is sent only when idle changes, so repeated scroll states
		// do not resend it.
		switch (scrollState ) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			playList.refreshing = false;
			if (!playList.idle) {
				playList.idle = true;
				ActionDispatcher.broadcastMainWithVisibility( playList,"sliderVisible", true);
			}
			AppLog.log("Idle");
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			// Touch scrolling sets refreshing only when cpuCount is 1 or less. A fling
			// always sets it, and idle always clears it.
			playList.refreshing = (AppConfig.cpuCount<=1);
			if (playList.idle) {
				playList.idle = false;
				ActionDispatcher.broadcastMainWithVisibility( playList,"sliderVisible", false);
			}
			AppLog.log("Touch scroll");
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			playList.refreshing = true;
			if (playList.idle) {
				playList.idle = false;
				ActionDispatcher.broadcastMainWithVisibility( playList,"sliderVisible", false);
			}
			AppLog.log("Fling");
			break;
		}
		
	}

}
