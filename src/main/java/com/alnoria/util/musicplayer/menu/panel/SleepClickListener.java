/*
 * Opens the sleep-time or song-count picker after loading its starting value from the player
 * service when a track is loaded. When a track is loaded and its repeat state is 3, it shows an
 * info dialog instead.
 */
package com.alnoria.util.musicplayer.menu.panel;

import android.view.View;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.dialog.DialogHelper;

class SleepClickListener implements View.OnClickListener {
	final SleepPanel panel;

	SleepClickListener(SleepPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		if(PlayerServiceHelper.musicService.hasTrack && PlayerServiceHelper.musicService.getRepeatState() == 3) {
			DialogHelper.showSimple(panel.activity, R.string.pref_folder_info, R.string.pref_sleep_no_repeat, R.drawable.noti_def, R.string.close);
		}
		else if(v.getId() == R.id.sleeptime_click){
			if(PlayerServiceHelper.musicService.hasTrack) {
				// Splits the stored minutes into hours and minutes; for example, 95 gives hour 1
				// and minute 35.
				panel.timeHour = PlayerServiceHelper.musicService.sleepMinutes / 60;
				panel.timeMinute = PlayerServiceHelper.musicService.sleepMinutes % 60;
			}
			AppLog.log("current:" + panel.timeHour + ":" + panel.timeMinute);
			
			// The other picker must be cleared because showPicker uses whichever dialog is
			// non-null, checking the time dialog first.
			panel.numberDialog = null;
			panel.songCount = 0;
			panel.showPicker(1);
		}else if(v.getId() == R.id.sleepsongs_click) {
			if(PlayerServiceHelper.musicService.hasTrack) {
				panel.songCount = PlayerServiceHelper.musicService.sleepSongs;
			}
			AppLog.log("currentNum:" + panel.songCount);
			
			// Nulling timeDialog lets showPicker(2) reach the song-count branch instead of
			// rebuilding the time picker.
			panel.timeDialog = null;
			panel.timeHour = 0;
			panel.timeMinute = 0;
			panel.showPicker(2);
		}
	}
}
