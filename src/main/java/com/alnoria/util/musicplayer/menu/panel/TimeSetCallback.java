/*
 * Applies a deferred sleep time once track info is ready. It first clears itself from nowPlaying,
 * so it runs only once, then passes the stored hour and minute to SleepPanel.onTimeSet.
 */
package com.alnoria.util.musicplayer.menu.panel;

import com.alnoria.util.musicplayer.menu.MusicInfoListener;

class TimeSetCallback implements MusicInfoListener {
	final TimeSetListener listener;
	private final int hour;
	private final int minute;

	TimeSetCallback(TimeSetListener listener, int hour, int minute) {
		this.listener = listener;
		this.hour = hour;
		this.minute = minute;
	}

	@Override
	public void onMusicInfoReady() {
		listener.sleepPanel.activity.nowPlaying.musicInfoListener = null;
		listener.sleepPanel.onTimeSet(hour, minute);
	}
}
