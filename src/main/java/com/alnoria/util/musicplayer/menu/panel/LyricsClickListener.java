/*
 * Handles every button in the lyrics drawer. The fixed buttons switch the panel into search or
 * insert mode, cancel an edit, or delete the stored lyrics of the current track. The shared action
 * button is then handled by its tag, which holds the label index set by LyricsPanel.showModeButton
 * rather than the panel mode.
 */
package com.alnoria.util.musicplayer.menu.panel;

import android.view.View;
import android.widget.Toast;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.lyrics.LyricsDbHelper;
import com.alnoria.util.smartmp_clib.imageloader.TitleCleaner;
import com.alnoria.util.smartmp_clib.ui.CustomToast;

class LyricsClickListener implements View.OnClickListener {
	final LyricsPanel lyricsPanel;

	LyricsClickListener(LyricsPanel panel) {
		this.lyricsPanel = panel;
	}

	@Override
	public void onClick(View v) {
		AppLog.log("onClick");

		if(v.getId() == R.id.btnLyricsSearch){
			AppLog.log("btnLyricsSearch");
			lyricsPanel.setMode(1);
		}else if(v.getId() == R.id.btnLyricsInsert){
			lyricsPanel.setMode(2);
		}else if(v.getId() == R.id.btnLyricsCancel){
			// Clearing the view first makes trackChanged report a change, so refreshLyrics loads
			// the lyrics again instead of only restoring the modify button.
			lyricsPanel.lyricsView.setText("");
			lyricsPanel.refreshLyrics();
		}else if(v.getId() == R.id.btnLyricsDelete && lyricsPanel.artist != null
				&& lyricsPanel.album != null && lyricsPanel.title != null){
			// The keys are cleaned the same way as in LyricsFetchThread and saveLyrics, so the
			// delete reaches the same entry they stored.
			String cleanTitle = TitleCleaner.stripTrackNumber(lyricsPanel.title);
			String cleanArtist = TitleCleaner.stripSymbols(lyricsPanel.artist);
			String cleanAlbum = TitleCleaner.cleanAlbumTitle(lyricsPanel.album);
			LyricsDbHelper.deleteLyrics(lyricsPanel.activity, cleanArtist, cleanAlbum, cleanTitle);
			
			lyricsPanel.lyricsView.setText("");
			lyricsPanel.refreshLyrics();
		}

		// The action button carries the mode it was shown for as its tag
		if(null != v.getTag()){
			// A tag that is not a number leaves mode at -1, which matches no branch below.
			int mode = -1;
			try {
				mode = Integer.valueOf(v.getTag().toString());
			} catch (Exception e) {}
			
			// Tag 2 is the search label: it searches the web for the typed words, or shows a
			// warning when the field is empty.
			if(mode == 2) {
				if(lyricsPanel.searchWordInput.getText().length() == 0) {
					CustomToast.showMessage(lyricsPanel.activity, R.string.main_lyrics_search_no, 
							Toast.LENGTH_SHORT);
				}
				else{
					lyricsPanel.fetchLyrics(lyricsPanel.searchWordInput.getText().toString());
					lyricsPanel.searchWordInput.setText("");
				}
			}else if(mode == 1){
				// Tag 1 is the save label: it saves the typed lyrics when the input box is shown
				// (insert mode), otherwise the last web search result.
				String currentLyrics = lyricsPanel.fetchedLyrics;
				if(lyricsPanel.lyricsInput.getVisibility() == View.VISIBLE){
					// Newlines become line-break tags because stored lyrics are later shown
					// through Html.fromHtml, which would otherwise run the lines together.
					currentLyrics = lyricsPanel.lyricsInput.getText().toString().replaceAll("\n", "<br></br>");
					lyricsPanel.lyricsInput.setText("");
				}
				
				lyricsPanel.saveLyrics(currentLyrics);
			}else if(mode == 0){
				// Tag 0 is the modify label: it clears the lyrics, shows the not-found layout
				// without its message, hides the action button and shows cancel.
				lyricsPanel.lyricsView.setText("");
				lyricsPanel.notLyricsLayout.setVisibility(View.VISIBLE);
				lyricsPanel.notLyricsText.setVisibility(View.GONE);
				lyricsPanel.lyricsActionButton.setVisibility(View.GONE);
				lyricsPanel.lyricsCancelButton.setVisibility(View.VISIBLE);
			}
		}
		
	}
}
