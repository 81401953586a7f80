/*
 * Receives the results of the fetch and search threads on the thread whose Looper this handler was
 * built on, then updates the lyrics drawer. Message what 0 carries the lyrics text and what 1
 * means none were found. In either case the progress bar is hidden and the lyrics view is shown
 * again.
 */
package com.alnoria.util.musicplayer.menu.panel;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.smartmp_clib.AppLog;

class LyricsHandler extends Handler {
	final LyricsPanel panel;

	LyricsHandler(LyricsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void handleMessage(Message msg) {
		panel.progressLayout.setVisibility(View.GONE);
		panel.lyricsView.setVisibility(View.VISIBLE);
		AppLog.log("curMode:"+panel.mode);
		try {
			switch (msg.what) {
				case 0:
					if(panel.mode == 0){
						panel.notLyricsShown = true;
					}

					String retVal = msg.obj.toString();
					panel.lyricsView.setText(Html.fromHtml(retVal));
					panel.notLyricsLayout.setVisibility(View.GONE);

					// View mode shows the modify button alone. Search or insert mode shows the
					// save button with cancel, so a search result can be stored.
					panel.showModeButton(0 != panel.mode ? 1 : 0);
					
					break;
				case 1:
					// In view mode the not-found message is shown; in the other modes the
					// failed-search text goes into the lyrics view.
					if (panel.mode == 0){
						panel.notLyricsShown = false;
						
						panel.notLyricsLayout.setVisibility(View.VISIBLE);
						panel.notLyricsText.setVisibility(View.VISIBLE);
						panel.notLyricsText.setText(R.string.not_lyrics);
					}
					else
						panel.lyricsView.setText(R.string.not_lyrics_search);
					
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
