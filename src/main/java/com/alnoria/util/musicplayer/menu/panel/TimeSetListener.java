package com.alnoria.util.musicplayer.menu.panel;

import com.alnoria.util.smartmp_clib.core.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.ui.picker.TimePicker;
import com.alnoria.util.smartmp_clib.ui.picker.TimePickerListener;

class TimeSetListener implements TimePickerListener {
	final SleepPanel sleepPanel;

	TimeSetListener(SleepPanel sleepPanel) {
		this.sleepPanel = sleepPanel;
	}

	@Override
	public void onTimeSet(TimePicker view, int hours, int minutes) {

		if (PlayerServiceHelper.MediaLibrary.hasTrack) {
			sleepPanel.onTimeSet(hours, minutes);
		}
		else if(hours != 0 || minutes != 0) {
			if (sleepPanel.activity.nowPlaying != null) {
				sleepPanel.activity.nowPlaying.setMusicInfoListener(new TimeSetCallback(this, hours, minutes));
			}
		}
	}
}
