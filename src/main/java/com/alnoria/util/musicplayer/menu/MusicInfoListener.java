package com.alnoria.util.musicplayer.menu;

/** 음악 플레이어 업데이트 리스너 */
public interface MusicInfoListener
{
	/**
	 * Called after the player reports new current music info.
	 */
	void onMusicInfoReady();
}
