/*
 * When an ad loads, any banner held in nowPlaying.adBanner is made invisible but kept in place,
 * while a null banner leaves nothing to do.
 */
package com.alnoria.util.musicplayer.menu;

import android.view.View;

import net.daum.adam.publisher.AdView.OnAdLoadedListener;

class AdLoadedListener implements OnAdLoadedListener {
    final NowPlaying nowPlaying;

    AdLoadedListener(NowPlaying nowPlaying) {
        this.nowPlaying = nowPlaying;
    }

    @Override
    public void OnAdLoaded() {
        if (nowPlaying.adBanner != null)
            nowPlaying.adBanner.setVisibility(View.INVISIBLE);
    }
}
