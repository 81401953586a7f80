/*
 * Handles ad events for the NowPlaying screen. A failed receive may build one replacement banner
 * through AdHelper, a received ad hides any banner already stored, and the landing-screen open and
 * close events are ignored.
 */
package com.alnoria.util.musicplayer.menu;

import android.view.View;

import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyAdViewListener;

import com.alnoria.util.musicplayer.ad.AdHelper;

class AdViewListener implements CaulyAdViewListener {
    final NowPlaying nowPlaying;

    AdViewListener(NowPlaying nowPlaying) {
        this.nowPlaying = nowPlaying;
    }

    @Override
    public void onCloseLandingScreen(CaulyAdView adView) {
    }

    @Override
    public void onFailedToReceiveAd(CaulyAdView adView, int errorCode, String errMsg) {
        // A failed Cauly ad is replaced once by an AdMob banner, and adFallbackPending is cleared
        // first to block repeats.
        if (nowPlaying.adFallbackPending) {
            nowPlaying.adFallbackPending = false;
            nowPlaying.adBanner = AdHelper.createAdBanner(nowPlaying, nowPlaying.adLayout);
        }
    }

    @Override
    public void onReceiveAd(CaulyAdView adView, boolean isChargeableAd) {
        // INVISIBLE keeps the banner's layout space. The null check covers the case where no
        // banner has been assigned yet.
        if (nowPlaying.adBanner != null)
            nowPlaying.adBanner.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onShowLandingScreen(CaulyAdView adView) {
    }
}
