package com.alnoria.util.musicplayer.menu;

import com.alnoria.util.smartmp_clib.player.ActionDispatcher;
import com.alnoria.util.smartmp_clib.ui.OnKeyboardStateListener;

/**
 * Ties keyboard visibility to the tabs. While the soft keyboard shows, sliderLocked is true and a
 * "sliderVisible" broadcast asks Main to hide them, and when the keyboard hides the broadcast asks
 * Main to show them again.
 */
class QuickPlaySliderListener implements OnKeyboardStateListener {
    final QuickPlay quickPlay;

    QuickPlaySliderListener(QuickPlay qp) {
        quickPlay = qp;
    }

    @Override
    public void onKeyboardStateChanged(boolean isShown) {
        quickPlay.sliderLocked = isShown;
        if (isShown)
            ActionDispatcher.broadcastMainWithVisibility(quickPlay, "sliderVisible", false);
        else
            ActionDispatcher.broadcastMainWithVisibility(quickPlay, "sliderVisible", true);
    }
}
