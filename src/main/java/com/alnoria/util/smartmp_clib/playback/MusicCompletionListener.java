/*
 * Runs when a track ends and decides what plays next. It resets the player and applies the
 * sleep-count limit, then reads the "repeat" preference to pick the next cursor row or stop the
 * service. Otherwise it restarts playback through the service's mode-specific play method. It
 * reads and writes the service's public fields directly.
 */
package com.alnoria.util.smartmp_clib.playback;

import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;

class MusicCompletionListener implements MediaPlayer.OnCompletionListener{
	final PlaybackService service;
	MusicCompletionListener(PlaybackService service) {
		this.service = service;
	}
	
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		AppLog.log("MusicService-onCompletion");
		
		// Once set, startPlayback no longer seeks later tracks to the saved "playPos".
		service.restored = true;
		mediaPlayer.reset();
		
		service.clearRepeat();
		
		// In sleep mode 1, playback stops after sleepInterval completed tracks. With an interval
		// of 3, the third completion stops the service. An interval of 0 or less never stops it.
		if (1 == service.sleepMode) {
			AppLog.log("OnCompletionListener-mpLimitCount:" + (service.playedCount + 1) + ",mpSleepInt:" + service.sleepInterval);
			if (service.sleepInterval > 0) {
				if (++service.playedCount >= service.sleepInterval) {
					service.finished = true;
					service.stopPlayback();
					ActionDispatcher.broadcastMainMethod(service, "finishMain");
					return;
				}
			}
			
			// Sends the tracks left, e.g. interval 3 after the first completion sends 2; with
			// interval 0 the count stays 0.
			ActionDispatcher.broadcastSleep(service, "tickShowSong", (service.sleepInterval - service.playedCount));
		}
		
		try {
			int repeat = PreferenceManager.getDefaultSharedPreferences(service).getInt("repeat", 0);

			AppLog.log("onCompletion-repeat:"+repeat);
			
			// Repeat 4 stops after each track unless startPlayback set repeatOnce; then it falls
			// through, clears the flag and advances once.
			if (repeat == 4 && !service.repeatOnce) {
				service.finished = true;
				service.stopPlayback();
				return;
			}
			
			if (repeat == 3) {
				service.cursor.moveToPosition(service.pickRandomIndex(true));
			} else {
				// Repeat 2 leaves the cursor on the same row so it replays; other values step
				// forward and wrap to row 0 only for repeat 1.
				if (repeat != 2) {
					service.repeatOnce = false;
					if (!service.cursor.moveToNext()) {
						if (repeat == 1) {
							service.cursor.moveToFirst();
						} else{
							// A cursorPos of -1 makes moveCursor skip its repositioning step.
							service.viewInfo.cursorPos = -1;
							
							ActionDispatcher.broadcastNowMethod(service, "seekStop");
							ActionDispatcher.broadcastNowWithFlag(service, "changePlayImg", false);
							
							service.stopPlayback();
							
							AppLog.log("MusicService-stopService");
							return;
						}
					}
				}
			}
			
			AppLog.log("OnCompletionListener-mpCursor.getPosition():"+service.cursor.getPosition());
			
			// A playMode outside 0 to 4 starts nothing.
			if (service.playMode == 0)
				service.playQuickAt(service.cursor.getPosition());
			else if (service.playMode == 1)
				service.playAlbumAt(service.cursor.getPosition());
			else if (service.playMode == 2)
				service.playArtistAt(service.cursor.getPosition());
			else if (service.playMode == 3)
				service.playPlaylistAt(service.cursor.getPosition());
			else if (service.playMode == 4)
				service.playFolderAt(service.cursor.getPosition(), service.viewInfo.currentPath);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
