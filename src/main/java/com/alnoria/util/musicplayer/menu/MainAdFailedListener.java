package com.alnoria.util.musicplayer.menu;

import net.daum.adam.publisher.AdView.OnAdFailedListener;
import net.daum.adam.publisher.impl.AdError;

import com.alnoria.util.musicplayer.ad.AdHelper;

class MainAdFailedListener implements OnAdFailedListener {
    final Main main;

    MainAdFailedListener(Main main) {
        this.main = main;
    }

    @Override
    public void OnAdFailed(AdError error, String message) {
        // The fallback is built at most once, because adFallbackPending is cleared here and also by
        // a successful load.
        if (main.adFallbackPending) {
            main.adFallbackPending = false;
            main.adBanner = AdHelper.createAdBanner(main, main.adLayout);
        }
    }
}
