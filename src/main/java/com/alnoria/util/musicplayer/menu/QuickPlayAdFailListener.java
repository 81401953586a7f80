/*
 * When an ad fails on the QuickPlay screen, builds one replacement banner through AdHelper into
 * its ad layout. adFallbackPending is cleared first, so later failures build no more.
 */
package com.alnoria.util.musicplayer.menu;

import net.daum.adam.publisher.AdView.OnAdFailedListener;
import net.daum.adam.publisher.impl.AdError;

import com.alnoria.util.musicplayer.ad.AdHelper;

class QuickPlayAdFailListener implements OnAdFailedListener {
    final QuickPlay quickPlay;

    QuickPlayAdFailListener(QuickPlay qp) {
        quickPlay = qp;
    }

    @Override
    public void OnAdFailed(AdError error, String message) {
        if (quickPlay.adFallbackPending) {
            quickPlay.adFallbackPending = false;
            quickPlay.adBanner = AdHelper.createAdBanner(quickPlay, quickPlay.adLayout);
        }
    }
}
