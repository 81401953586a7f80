package com.alnoria.util.musicplayer.menu.list;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.alnoria.util.smartmp_clib.AppConfig;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;

class FolderScrollListener implements OnScrollListener {
	final FolderPlay folderPlay;
	FolderScrollListener( FolderPlay activity ){
		folderPlay = activity;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		//DontCareAbout This Event
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The slider broadcast is sent only when idle changes, so repeated scroll states do
		// not resend it.
		switch (scrollState ) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			folderPlay.refreshing = false;
			if (!folderPlay.idle) {
				folderPlay.idle = true;
				ActionDispatcher.broadcastMainWithVisibility( folderPlay,"sliderVisible", true);
			}
			AppLog.log("Idle");
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			// Touch scrolling sets refreshing only when cpuCount is 1 or less. A fling always
			// sets it, and idle always clears it.
			folderPlay.refreshing = (AppConfig.cpuCount<=1);
			if (folderPlay.idle) {
				folderPlay.idle = false;
				ActionDispatcher.broadcastMainWithVisibility( folderPlay,"sliderVisible", false);
			}
			AppLog.log("Touch scroll");
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			folderPlay.refreshing = true;
			if (folderPlay.idle) {
				folderPlay.idle = false;
				ActionDispatcher.broadcastMainWithVisibility( folderPlay,"sliderVisible", false);
			}
			AppLog.log("Fling");
			break;
		}
		
	}

}
