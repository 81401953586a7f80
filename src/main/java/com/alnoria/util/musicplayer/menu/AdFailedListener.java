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
        // adFallbackPending is cleared before the fallback banner is built, so repeated failures
        // create at most one fallback.
        if (nowPlaying.adFallbackPending) {
            nowPlaying.adFallbackPending = false;
            nowPlaying.adBanner = AdHelper.createAdBanner(nowPlaying, nowPlaying.adLayout);
        }
    }
}
