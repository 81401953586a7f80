/*
 * Looks up lyrics for the panel's current track off the UI thread and reports to the panel's
 * handler. It sends what 0 with the lyrics text, or what 1 when nothing was found or any step
 * threw. The local lyrics store is checked first, and the web is searched only on a miss. A
 * non-empty web result is saved so the next lookup for this track hits the store.
 */
package com.alnoria.util.musicplayer.menu.panel;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.lyrics.LyricsDbHelper;
import com.alnoria.util.smartmp_clib.imageloader.TitleCleaner;
import com.alnoria.util.smartmp_clib.web.WebMusicSearch;

class LyricsFetchThread extends Thread {
	final LyricsPanel panel;
	
	LyricsFetchThread(LyricsPanel panel){
		this.panel = panel;
	}
	@Override
    public void run() {
    	try {
    		String cleanTitle = TitleCleaner.stripTrackNumber(panel.title);
			String cleanArtist = TitleCleaner.stripSymbols(panel.artist);
			String cleanAlbum = TitleCleaner.cleanAlbumTitle(panel.album);
			
			// With no title, or with neither artist nor album, there is too little to search on,
			// so it reports not-found at once.
			if (cleanTitle.trim().equals("") || (cleanArtist.trim().equals("") && cleanAlbum.trim().equals(""))) {
        		panel.handler.sendEmptyMessage(1);
        		return;
        	}

			String retVal = LyricsDbHelper.findLyrics(panel.activity, cleanArtist, cleanAlbum, cleanTitle);
    		
        	if (retVal == null) {
				String searchWord;
	        	// This avoids repeating words when album equals title: artist A, album B, title C
	        	// gives "A B C", but album and title both B give "A B".
	        	if (cleanAlbum.equals(cleanTitle)) {
					searchWord = cleanArtist + " " + cleanAlbum;
				} else {
					searchWord = cleanArtist + " " + cleanAlbum + " " + cleanTitle;
				}
				AppLog.log("searchWord:" + searchWord);
				
				retVal = WebMusicSearch.getLyrics(panel.activity, searchWord);

				if (retVal != null && !"".equals(retVal)) {
					LyricsDbHelper.saveLyrics(panel.activity, cleanArtist, cleanAlbum, cleanTitle, retVal);
				}
			}
        	
			if (retVal != null && !"".equals(retVal)) {
				panel.handler.sendMessage(panel.handler.obtainMessage(0, retVal));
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
