/*
 * When the lyrics drawer closes, this clears the shown lyrics, makes the drawer unclickable,
 * releases the keep-screen-on flag and returns the panel to view mode.
 */
package com.alnoria.util.musicplayer.menu.panel;

import android.widget.SlidingDrawer;

class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
	final LyricsPanel panel;
	DrawerCloseListener(LyricsPanel panel){
		this.panel = panel;		
	}

	@Override
	public void onDrawerClosed() {
		panel.lyricsView.setText("");
		panel.lyricsDrawer.setClickable(false);
		
		panel.setKeepScreenOn(false);
		
		if ("".equals(panel.lyricsView.getText().toString())) {
			panel.setMode(0);
		}
	}
}
