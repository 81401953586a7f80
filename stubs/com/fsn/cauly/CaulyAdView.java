// Stand-in for the Cauly ad SDK's banner view (com.fsn.cauly.CaulyAdView), which is not served
// on the reachable registries. It shows no ad: the view stays empty and no callback is fired.
package com.fsn.cauly;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Cauly banner view stand-in. Shows no ad.
 */
public class CaulyAdView extends FrameLayout {
	/** The listener told about ads; this stand-in receives none */
	private CaulyAdViewListener listener;

	public CaulyAdView(Context context) {
		super(context);
	}

	public void setAdViewListener(CaulyAdViewListener listener) {
		this.listener = listener;
	}

	/** Stops requesting ads; the stand-in has none to stop. */
	public void pause() {
	}

	/** Resumes requesting ads; the stand-in requests none. */
	public void resume() {
	}

	/** Releases the view: it is taken out of its parent and forgets its listener. */
	public void destroy() {
		listener = null;
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
