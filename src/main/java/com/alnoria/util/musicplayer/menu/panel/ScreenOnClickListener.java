/*
 * Toggles keep-screen-on: setKeepScreenOn flips the window flag and the field, then setScreenOn
 * redraws the icon from the new value. The value is also committed under the screenOn preference
 * that the drawer-open listener and the panel constructor read.
 */
package com.alnoria.util.musicplayer.menu.panel;

import android.content.SharedPreferences;
import android.view.View;

class ScreenOnClickListener implements View.OnClickListener {
	final LyricsPanel panel;
	
	ScreenOnClickListener(LyricsPanel panel){
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		
		panel.setKeepScreenOn(!panel.screenOn);
		panel.setScreenOn(panel.screenOn);
		
		// Also store the setting in the preferences
		SharedPreferences.Editor prefsEditor = panel.activity.prefs.edit();
		prefsEditor.putBoolean("screenOn", panel.screenOn);
		prefsEditor.commit();		
	}
}
