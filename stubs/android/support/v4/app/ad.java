// Stand-in for the obfuscated NotificationCompat.BigPictureStyle of the Android support library
// (v4), which no reachable registry serves; it hands each call on to
// android.app.Notification.BigPictureStyle.
package android.support.v4.app;

import android.app.Notification;
import android.graphics.Bitmap;

public class ad {
	final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

	/** Sets the big picture. */
	public ad a(Bitmap picture) {
		style.bigPicture(picture);
		return this;
	}

	/** Sets the title shown in the expanded view. */
	public ad a(CharSequence title) {
		style.setBigContentTitle(title);
		return this;
	}

	/** Sets the summary text shown in the expanded view. */
	public ad b(CharSequence text) {
		style.setSummaryText(text);
		return this;
	}
}
