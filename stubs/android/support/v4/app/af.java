// Stand-in for the obfuscated NotificationCompat.Builder of the Android support library (v4),
// which no reachable registry serves; it hands each call on to android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class af {
	private final Notification.Builder builder;

	public af(Context context) {
		builder = new Notification.Builder(context);
	}

	/** Sets the small icon. */
	public af a(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	/** Sets the intent sent when the notification is clicked. */
	public af a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	/** Sets the title. */
	public af a(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	/** Sets the text. */
	public af b(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	/** Sets the priority. */
	public af b(int priority) {
		builder.setPriority(priority);
		return this;
	}

	/** Sets whether the notification is ongoing. */
	public af a(boolean ongoing) {
		builder.setOngoing(ongoing);
		return this;
	}

	/** Sets the expanded style. */
	public af a(ad style) {
		builder.setStyle(style.style);
		return this;
	}

	/** Builds the notification. */
	public Notification a() {
		return builder.build();
	}
}
