/*
 * Runs a free-word web lyrics search off the UI thread and keeps the result in the panel's
 * fetchedLyrics for a later save. It posts what 0 with the text, or what 1 when the result is null
 * or empty or the search throws.
 */
package com.alnoria.util.musicplayer.menu.panel;

import com.alnoria.util.smartmp_clib.web.WebMusicSearch;

class LyricsSearchThread extends Thread {
	final LyricsPanel panel;
	private final String searchWord;
    LyricsSearchThread(LyricsPanel panel, String searchWord){
    	this.panel = panel;
    	this.searchWord = searchWord;
    }
    @Override
    public void run() {
        	
    	try {
			panel.fetchedLyrics = WebMusicSearch.getLyrics(panel.activity, searchWord);
			
			if (panel.fetchedLyrics != null && !"".equals(panel.fetchedLyrics)) {
				panel.handler.sendMessage(panel.handler.obtainMessage(0, panel.fetchedLyrics));
			}
			else {
				panel.handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			panel.handler.sendEmptyMessage(1);	
		}
    	
    }
}
