package com.alnoria.util.musicplayer.menu;

import android.view.View;

import net.daum.adam.publisher.AdView;

class AdLoadedListener2 implements AdView.OnAdLoadedListener {
	final QuickPlay quickPlay;

	AdLoadedListener2( QuickPlay qp ){
		this.quickPlay = qp;
	}

	@Override
	public void OnAdLoaded() {
		// Once the Daum banner loads, the AdMob view, if any, is hidden.
		if (quickPlay.adViewGms != null) {
			quickPlay.adViewGms.setVisibility(View.INVISIBLE);
		}
	}
}
