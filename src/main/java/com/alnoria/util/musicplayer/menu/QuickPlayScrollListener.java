/*
 * Drives two scroll effects for QuickPlay: a floating title layer filled from the first row found
 * while scrolling, and sliderVisible broadcasts sent when the list leaves or returns to the idle
 * state.
 */
package com.alnoria.util.musicplayer.menu;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.adapter.MediaViewHolder;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;

class QuickPlayScrollListener implements AbsListView.OnScrollListener {
	final QuickPlay quickPlay;

	QuickPlayScrollListener(QuickPlay qp) {
		this.quickPlay = qp;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleCount,
			int totalCount) {

		// The layer is used only while resumed, enabled in settings and outside multi-select.
		if (quickPlay.resumed && quickPlay.showTitleLayer
				&& !quickPlay.multiSelectMode) {

			TextView titleView = (TextView) view.findViewById(R.id.media_text_title);

			if (titleView != null) {
				MediaViewHolder holder = (MediaViewHolder) titleView.getTag();
				if (holder != null && holder.title != null) {

					// The layer is shown only when hidden and the row differs from the last one
					// shown, so the same song does not reopen it.
					if (!quickPlay.layerVisible
							&& holder.mediaId != quickPlay.currentMediaId) {
						quickPlay.layerVisible = true;
						quickPlay.layerView.setVisibility(View.VISIBLE);

						quickPlay.layerRollArrow.setVisibility(View.VISIBLE);
					}

					quickPlay.updateLayer(holder);
					// Removing before reposting keeps a single pending task, always one second
					// after the latest update.
					quickPlay.handler.removeCallbacks(quickPlay.layerTask);
					quickPlay.handler.postDelayed(quickPlay.layerTask, 1000);
					// These ids are stored after updateLayer, so its album check compares against
					// the previous row.
					quickPlay.currentMediaId = holder.mediaId;
					quickPlay.currentArtId = holder.albumId;
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			// The idle flag makes each broadcast fire once per transition, and both touch scroll
			// and fling count as leaving idle.
			if (!quickPlay.idle) {
				quickPlay.idle = true;
				if (!quickPlay.sliderLocked)
					ActionDispatcher.broadcastMainWithVisibility(
							quickPlay,
							"sliderVisible", true);
			}
			AppLog.log("Idle");
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			if (quickPlay.idle) {
				quickPlay.idle = false;
				ActionDispatcher.broadcastMainWithVisibility(
						quickPlay,
						"sliderVisible", false);
			}
			AppLog.log("Touch scroll");

			break;
		case SCROLL_STATE_FLING:
			if (quickPlay.idle) {
				quickPlay.idle = false;
				ActionDispatcher.broadcastMainWithVisibility(
						quickPlay,
						"sliderVisible", false);
			}
			AppLog.log("Fling");
			break;
		default:
			break;
		}

	}
}
