package com.alnoria.util.musicplayer.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyCloseAd;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.smartmp_clib.dialog.DialogHelper;

import net.daum.adam.publisher.AdView;

/**
 * Builds the ad views of the screens and the close ad shown on exit.
 * Each banner is added to the given layout; the caller keeps it to pause, resume and destroy it.
 */
public class AdHelper {
	/**
	 * Only static factories, so the class is never instantiated.
	 */
	private AdHelper() {
	}

	/**
	 * Daum AdAm banner, added to the layout. The caller sets its load listeners.
	 */
	public static AdView createAdamView(Activity activity, ViewGroup adLayout) {
		AdView adView = new AdView(activity);
		// The view is added to the layout before it is returned, so the caller must not add it to
		// another parent.
		adLayout.addView(adView);
		return adView;
	}

	/**
	 * AdMob banner, added to the layout.
	 */
	public static com.google.android.gms.ads.AdView createAdBanner(Activity activity, ViewGroup adLayout) {
		com.google.android.gms.ads.AdView adBanner = new com.google.android.gms.ads.AdView(activity);
		adLayout.addView(adBanner);
		return adBanner;
	}

	/**
	 * Cauly banner, added to the layout. The caller sets its listener.
	 */
	public static CaulyAdView createAdView(Activity activity, ViewGroup adLayout) {
		CaulyAdView adView = new CaulyAdView(activity);
		adLayout.addView(adView);
		return adView;
	}

	/**
	 * Cauly close ad carrying the exit message.
	 */
	public static CaulyCloseAd createCloseAd(Activity activity, int msgRes) {
		CaulyCloseAd closeAd = new CaulyCloseAd();
		// The exit message is read from the activity's resources once, when the close ad is
		// created.
		closeAd.setDescriptionText(activity.getString(msgRes));
		return closeAd;
	}

	/**
	 * Shows the exit choice. The close ad has no ad to show, so the choice is the app's own
	 * exit dialog: close the screen only, or stop playback and close.
	 */
	public static void showCloseAd(Activity activity, CaulyCloseAd closeAd) {
		// The three choice labels are given in order: stop playback, close the app, cancel.
		DialogHelper.showWithChoice(activity, R.string.exit_title,
				R.string.exit_msg, R.drawable.noti_def,
				R.string.exit_playstop, R.string.exit_app,
				R.string.exit_cancel);
	}
}
