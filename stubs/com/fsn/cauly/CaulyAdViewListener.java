// Stand-in for the Cauly ad SDK's banner callback interface (com.fsn.cauly.CaulyAdViewListener),
// which is not served on the reachable registries.
package com.fsn.cauly;

/**
 * Callbacks of a Cauly banner.
 */
public interface CaulyAdViewListener {
	void onReceiveAd(CaulyAdView adView, boolean isChargeableAd);

	void onFailedToReceiveAd(CaulyAdView adView, int errorCode, String errorMessage);

	void onShowLandingScreen(CaulyAdView adView);

	void onCloseLandingScreen(CaulyAdView adView);
}
