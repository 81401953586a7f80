/*
 * Applies a deferred song-count sleep setting once track info is ready. It first clears itself
 * from nowPlaying, so it runs only once.
 */
package com.alnoria.util.musicplayer.menu.panel;

import com.alnoria.util.musicplayer.menu.MusicInfoListener;

class NumberSetCallback implements MusicInfoListener {
	final NumberSetListener listener;
	private final int count;

	NumberSetCallback(NumberSetListener listener, int count) {
		this.listener = listener;
		this.count = count;
	}

	@Override
	public void onMusicInfoReady() {
		listener.panel.activity.nowPlaying.musicInfoListener = null;
		listener.panel.onNumberSet(count);
	}
}
