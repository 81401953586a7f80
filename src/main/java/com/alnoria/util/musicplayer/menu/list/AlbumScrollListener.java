package com.alnoria.util.musicplayer.menu.list;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.alnoria.util.smartmp_clib.AppConfig;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;

class AlbumScrollListener implements OnScrollListener {
	
	final AlbumPlay albumPlay;
	
	AlbumScrollListener(final AlbumPlay aAlbumPlay) {
		albumPlay = aAlbumPlay;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState){
			// During a fling, refreshing is turned on and the slider is hidden. The idle flag
			// makes sure the slider event is sent only on a state change.
			case OnScrollListener.SCROLL_STATE_FLING:{
				albumPlay.refreshing=true;
				
				if (albumPlay.idle) {
					albumPlay.idle = false;
					ActionDispatcher.broadcastMainWithVisibility(albumPlay, "sliderVisible", false);
				}
				
				AppLog.log("Fling");
				break;
			}
			case OnScrollListener.SCROLL_STATE_IDLE:{
				albumPlay.refreshing=false;
				
				if (!albumPlay.idle) {
					albumPlay.idle = true;
					ActionDispatcher.broadcastMainWithVisibility(albumPlay, "sliderVisible", true);
				}
				
				AppLog.log("Idle");
				break;
			}
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:{
				// During a touch scroll, refreshing is turned on only when AppConfig.cpuCount is 1 or
				// lower.
				albumPlay.refreshing=(AppConfig.cpuCount<=1);
				
				if (albumPlay.idle) {
					albumPlay.idle = false;
					ActionDispatcher.broadcastMainWithVisibility(albumPlay, "sliderVisible", false);
				}
				
				AppLog.log("Touch scroll");
				break;
			}
		}
	}
}
