/*
 * Checks how PkgInstallReceiver answers package broadcasts. A broadcast for another package posts
 * nothing. A replacement of this app's own package posts one notification titled Music Player, but
 * posts none while MusicService runs. Each broadcast goes straight to a new receiver, and the main
 * looper is idled so that posted work runs before the notifications are counted.
 */
package com.alnoria.util.smartmp_clib.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alnoria.util.musicplayer.service.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PkgInstallReceiverTest {

	@Test
	public void anUpdateOfThisAppPutsBackTheDefaultNotificationWhileNoServiceRuns() {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		packageBroadcast(app, Intent.ACTION_PACKAGE_ADDED, "org.example.other");
		// An added package with a different name leaves no notification.
		assertEquals(0, manager.getActiveNotifications().length);

		packageBroadcast(app, Intent.ACTION_PACKAGE_REPLACED, app.getPackageName());
		assertEquals(1, manager.getActiveNotifications().length);
		Notification shown = manager.getActiveNotifications()[0].getNotification();
		assertEquals("Music Player", shadowOf(shown).getContentTitle().toString());
		assertEquals("Touch to open the music player.", shadowOf(shown).getContentText().toString());

		// The notification is cleared so that the last count reflects only the third broadcast.
		// startService goes through HostContext, which creates the service and lists it as
		// running.
		manager.cancelAll();
		app.startService(new Intent(app, MusicService.class));
		packageBroadcast(app, Intent.ACTION_PACKAGE_REPLACED, app.getPackageName());
		assertEquals(0, manager.getActiveNotifications().length);
	}

	/** The system hands a package broadcast to the manifest's receiver, a new one each time. */
	static void packageBroadcast(Context app, String action, String pkg) {
		// The package name travels in a package: URI, the form in which the receiver gets it.
		new PkgInstallReceiver().onReceive(app, new Intent(action, Uri.parse("package:" + pkg)));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
