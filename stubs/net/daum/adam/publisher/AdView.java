// Stand-in for the Daum AdAm ad SDK's banner view (net.daum.adam.publisher.AdView), which is not
// served on the reachable registries. It shows no ad: the view stays empty and no callback is
// fired.
package net.daum.adam.publisher;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.daum.adam.publisher.impl.AdError;

/**
 * AdAm banner view stand-in. Shows no ad.
 */
public class AdView extends FrameLayout {
	/** Told when an ad has loaded */
	public interface OnAdLoadedListener {
		void OnAdLoaded();
	}

	/** Told when an ad could not be loaded */
	public interface OnAdFailedListener {
		void OnAdFailed(AdError error, String message);
	}

	private OnAdLoadedListener adLoadedListener;
	private OnAdFailedListener adFailedListener;

	public AdView(Context context) {
		super(context);
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
		this.adLoadedListener = listener;
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
		this.adFailedListener = listener;
	}

	/** Stops refreshing ads; the stand-in has none to stop. */
	public void pause() {
	}

	/** Resumes refreshing ads; the stand-in requests none. */
	public void resume() {
	}

	/** Releases the view: it is taken out of its parent and forgets its listeners. */
	public void destroy() {
		adLoadedListener = null;
		adFailedListener = null;
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
