package com.alnoria.util.musicplayer.menu;

/** 플레이어 상태 리스너 */
public interface PlayerStateListener
{
	/**
	 * Called whenever the player reports a state change.
	 */
	void onPlayerChanged();
}
