package com.alnoria.util.musicplayer.menu;

import android.view.View;

import net.daum.adam.publisher.AdView.OnAdLoadedListener;

class MainAdLoadedListener implements OnAdLoadedListener {
    final Main main;

    MainAdLoadedListener(Main main) {
        this.main = main;
    }

    @Override
    public void OnAdLoaded() {
        if (main.adBanner != null) {
            main.adBanner.setVisibility(View.INVISIBLE);
        }
        // Clearing adFallbackPending stops MainAdFailedListener from building a fallback banner after
        // a successful load.
        main.adFallbackPending = false;
    }
}
