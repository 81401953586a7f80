package com.alnoria.util.musicplayer.menu;

import net.daum.adam.publisher.AdView.OnAdFailedListener;
import net.daum.adam.publisher.impl.AdError;

import com.alnoria.util.musicplayer.ad.AdHelper;

class AdFailedListener implements OnAdFailedListener {
    final NowPlaying nowPlaying;

    AdFailedListener(NowPlaying nowPlaying) {
        this.nowPlaying = nowPlaying;
    }

    @Override
    public void OnAdFailed(AdError error, String message) {
        // adPortrait is cleared before the fallback banner is built, so repeated failures create
        // at most one fallback.
        if (nowPlaying.adPortrait) {
            nowPlaying.adPortrait = false;
            nowPlaying.interstitialAd = AdHelper.createAdBanner(nowPlaying, nowPlaying.adLayout);
        }
    }
}
