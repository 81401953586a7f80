/*
 * When the Daum banner loads, QuickPlay's AdMob banner, if any, is made invisible so only one ad
 * shows.
 */
package com.alnoria.util.musicplayer.menu;

import android.view.View;

import net.daum.adam.publisher.AdView;

class QuickPlayAdLoadedListener implements AdView.OnAdLoadedListener {
	final QuickPlay quickPlay;

	QuickPlayAdLoadedListener( QuickPlay qp ){
		this.quickPlay = qp;
	}

	@Override
	public void OnAdLoaded() {
		if (quickPlay.adBanner != null) {
			quickPlay.adBanner.setVisibility(View.INVISIBLE);
		}
	}
}
