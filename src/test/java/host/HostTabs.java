// Lets the platform's own tab classes run, as on a device: Robolectric's stand-ins for TabHost,
// TabHost.TabSpec, ActivityGroup and TabActivity keep tabs in a list of their own, show no indicator in the
// TabWidget and start no tab activity. These shadows override nothing, so the real code runs.
package host;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

public class HostTabs {

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/**
	 * An activity's parent is the one that embeds it (a tab's activity: its TabActivity), as on a
	 * device; Robolectric's stand-in answers only what its own setParent was given.
	 */
	@Implements(android.app.Activity.class)
	public static class Embedded extends ShadowActivity {
		@Implementation
		protected android.app.Activity getParent() {
			android.app.Activity parent = super.getParent();
			// mParent is what the platform's attach sets for an embedded activity, such as a
			// tab's.
			return parent != null ? parent : ReflectionHelpers.getField(realActivity, "mParent");
		}
	}

	/**
	 * A shadow for a subclass replaces Activity's, so these extend Embedded to keep the getParent
	 * fallback.
	 */
	@Implements(ActivityGroup.class)
	public static class Group extends Embedded {
	}

	@Implements(TabActivity.class)
	public static class Activity extends Group {
	}

	/**
	 * A tab's activity is an ordinary app activity, never one of an SDK sandbox.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class Sandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// False keeps every tab's start on the ordinary activity path.
			return false;
		}
	}
}
