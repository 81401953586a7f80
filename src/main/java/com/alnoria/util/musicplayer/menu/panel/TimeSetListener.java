/*
 * Receives the time from the time picker. With a track loaded the time is applied at once.
 * Otherwise a non-zero time waits in TimeSetCallback until track info is ready, while 0:00 is
 * dropped without calling onTimeSet.
 */
package com.alnoria.util.musicplayer.menu.panel;

import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import android.widget.TimePicker;
import android.app.TimePickerDialog.OnTimeSetListener;

class TimeSetListener implements OnTimeSetListener {
	final SleepPanel sleepPanel;

	TimeSetListener(SleepPanel sleepPanel) {
		this.sleepPanel = sleepPanel;
	}

	@Override
	public void onTimeSet(TimePicker view, int hours, int minutes) {

		if (PlayerServiceHelper.musicService.hasTrack) {
			sleepPanel.onTimeSet(hours, minutes);
		}
		else if(hours != 0 || minutes != 0) {
			if (sleepPanel.activity.nowPlaying != null) {
				sleepPanel.activity.nowPlaying.setMusicInfoListener(new TimeSetCallback(this, hours, minutes));
			}
		}
	}
}
