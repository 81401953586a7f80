/*
 * Receives the song count from the number picker. With a track loaded the count is applied at
 * once. Otherwise a non-zero count waits in NumberSetCallback until track info is ready, and zero
 * is dropped.
 */
package com.alnoria.util.musicplayer.menu.panel;

import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import android.widget.NumberPicker;
import com.alnoria.util.smartmp_clib.ui.picker.NumberPickerListener;

class NumberSetListener implements NumberPickerListener {
	final SleepPanel panel;

	NumberSetListener(SleepPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onNumberSet(NumberPicker picker, int oldValue, int newValue) {

		if (PlayerServiceHelper.musicService.hasTrack) {
			panel.onNumberSet(newValue);
		}
		else if(newValue != 0){
			if (panel.activity.nowPlaying != null) {
				panel.activity.nowPlaying.setMusicInfoListener(new NumberSetCallback(this, newValue));
			}
		}
	}
}
