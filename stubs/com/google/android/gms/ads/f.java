// Stand-in for Google Play services' banner view (com.google.android.gms.ads.AdView, obfuscated
// here as com.google.android.gms.ads.f), which is not served on the reachable registries. It shows
// no ad: the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * AdMob banner view stand-in. Shows no ad.
 */
public class f extends FrameLayout {
	public f(Context context) {
		super(context);
	}

	/** destroy: the view is taken out of its parent. */
	public void a() {
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	/** pause: the stand-in has no ad refresh to stop. */
	public void b() {
	}

	/** resume: the stand-in requests no ad. */
	public void c() {
	}
}
