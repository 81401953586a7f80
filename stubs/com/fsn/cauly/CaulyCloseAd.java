// Stand-in for the Cauly ad SDK's close (exit) ad (com.fsn.cauly.CaulyCloseAd), which is not
// served on the reachable registries. It shows no ad.
package com.fsn.cauly;

import android.app.Activity;

/**
 * Close ad stand-in. Keeps the text it is given and shows no ad.
 */
public class CaulyCloseAd {
	/** The text shown with the close ad */
	private String descriptionText;

	public CaulyCloseAd() {
	}

	public void setDescriptionText(String text) {
		this.descriptionText = text;
	}

	/** Prepares the close ad for the resumed activity; the stand-in loads no ad. */
	public void resume(Activity activity) {
	}
}
