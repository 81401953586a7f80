/*
 * When the lyrics drawer opens, this closes the sleep drawer so only one drawer is open. It then
 * reloads lyrics for the current track and keeps the screen on if the saved preference says so.
 */
package com.alnoria.util.musicplayer.menu.panel;

import android.widget.SlidingDrawer;

class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
	final LyricsPanel panel;
	DrawerOpenListener(LyricsPanel panel){
		this.panel = panel;
	}

	@Override
	public void onDrawerOpened() {
		panel.lyricsDrawer.setClickable(true);
		panel.activity.sleepPanel.closeDrawer();
		panel.refreshLyrics();
		
		panel.setKeepScreenOn(panel.activity.prefs.getBoolean("screenOn", false));
	}
}
