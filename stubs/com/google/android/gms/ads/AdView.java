// Stand-in for Google Play services' banner view (com.google.android.gms.ads.AdView), which is not
// served on the reachable registries. It shows no ad: the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * AdMob banner view stand-in. Shows no ad.
 */
public class AdView extends FrameLayout {
	public AdView(Context context) {
		super(context);
	}

	/** Releases the view: it is taken out of its parent. */
	public void destroy() {
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	/** Stops refreshing ads; the stand-in has none to stop. */
	public void pause() {
	}

	/** Resumes refreshing ads; the stand-in requests none. */
	public void resume() {
	}
}
