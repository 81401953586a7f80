/*
 * On every tab switch, hides the sleep and lyrics drawers while the settings tab is shown and
 * shows them on any other tab, then closes the soft keyboard.
 */
package com.alnoria.util.musicplayer.menu;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.smartmp_clib.ResourceLookup;

class MainTabChangeListener implements TabHost.OnTabChangeListener {
    final Main main;

    MainTabChangeListener(Main main) {
        this.main = main;
    }

    @Override
    public void onTabChanged(String tabId) {
        // The tab id is compared with the localized "setting" string, so it must equal the tag
        // given to that tab.
        if (ResourceLookup.getString(R.string.setting).equals(tabId)) {
            main.sleepPanel.sleepDrawer.setVisibility(View.INVISIBLE);
            main.lyricsPanel.lyricsDrawer.setVisibility(View.INVISIBLE);
        } else {
            main.sleepPanel.sleepDrawer.setVisibility(View.VISIBLE);
            main.lyricsPanel.lyricsDrawer.setVisibility(View.VISIBLE);
        }

        InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the tab host's window token with no flags.
        imm.hideSoftInputFromWindow(main.tabHost.getApplicationWindowToken(), 0);
    }
}
