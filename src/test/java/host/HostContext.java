// Stands in for what the Android system does with services (Robolectric creates none by itself):
// startService/bindService create the declared service, run onStartCommand/onBind and deliver the
// binding; stopService/unbindService (and HostService.stopSelf) destroy it when nothing keeps it.
package host;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import static org.robolectric.Shadows.shadowOf;

/**
 * Intents that resolve to no declared service fall through to Robolectric's own handling.
 */
@Implements(className = "android.app.ContextImpl")
public class HostContext extends ShadowContextImpl {

	/** One running service: its controller, whether it was started, its bound connections. */
	static class Running {
		ComponentName name;
		ServiceController<? extends Service> controller;
		boolean started;
		int lastStartId;
		IBinder binder;
		Intent bindIntent;
		final List<ServiceConnection> connections = new ArrayList<>();
	}

	/** Running services by class name; dropped when the test's application changes. */
	static final Map<String, Running> running = new LinkedHashMap<>();
	static Context application;

	/** The declared service the intent names, or null. */
	static ComponentName resolve(Intent intent) {
		// A new test brings a new application, so records of the previous test are dropped on
		// first use.
		if (application != RuntimeEnvironment.getApplication()) {
			running.clear();
			application = RuntimeEnvironment.getApplication();
		}
		// Only services declared in the manifest resolve; others give null.
		ResolveInfo info = application.getPackageManager().resolveService(intent, 0);
		return info == null || info.serviceInfo == null ? null
				: new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
	}

	/** The running record of that service, created (onCreate run) if asked and not running. */
	static Running find(ComponentName name, Intent intent, boolean create) {
		Running r = running.get(name.getClassName());
		if (r == null && create) {
			r = new Running();
			r.name = name;
			try {
				r.controller = Robolectric.buildService(
						Class.forName(name.getClassName()).asSubclass(Service.class), intent);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
			running.put(name.getClassName(), r);
			// Published before onCreate, so code in onCreate already sees the service as running.
			publish();
			r.controller.create();
		}
		return r;
	}

	@Implementation
	protected ComponentName startService(Intent intent) {
		ComponentName name = resolve(intent);
		if (name == null)
			return super.startService(intent);
		Running r = find(name, intent, true);
		r.started = true;
		// Start ids count up from 1 per record; stopSelf(startId) compares against the latest.
		r.controller.withIntent(intent).startCommand(0, ++r.lastStartId);
		publish();
		return r.name;
	}

	@Implementation
	protected ComponentName startForegroundService(Intent intent) {
		return startService(intent);
	}

	@Implementation
	protected boolean stopService(Intent intent) {
		ComponentName name = resolve(intent);
		Running r = name == null ? null : find(name, intent, false);
		if (r == null)
			return false;
		r.started = false;
		publish();
		destroyIfUnused(r);
		return true;
	}

	@Implementation
	protected boolean bindService(Intent intent, ServiceConnection conn, int flags) {
		ComponentName name = resolve(intent);
		if (name == null)
			return false;
		// Without BIND_AUTO_CREATE a stopped service is not created and find gives null.
		Running r = find(name, intent, (flags & Context.BIND_AUTO_CREATE) != 0);
		if (r == null)
			throw new UnsupportedOperationException("host: binding without BIND_AUTO_CREATE to a stopped service");
		// A connection bound twice is kept and connected once.
		if (!r.connections.contains(conn)) {
			// onBind runs only for the first client; later clients get the same binder.
			if (r.connections.isEmpty()) {
				r.bindIntent = intent;
				r.binder = r.controller.get().onBind(intent);
			}
			r.connections.add(conn);
			connect(r, conn);
		}
		publish();
		return true;
	}

	@Implementation
	protected void unbindService(ServiceConnection conn) {
		for (Running r : new ArrayList<>(running.values())) {
			if (r.connections.remove(conn)) {
				// onUnbind runs only when the last client leaves.
				if (r.connections.isEmpty())
					r.controller.get().onUnbind(r.bindIntent);
				publish();
				destroyIfUnused(r);
				return;
			}
		}
		super.unbindService(conn);
	}

	/** Delivers the binding later on the main looper, if still bound then, as the system does. */
	static void connect(Running r, ServiceConnection conn) {
		new Handler(Looper.getMainLooper()).post(() -> {
			// Skipped if the connection was unbound, or the service destroyed or recreated, before
			// the looper ran.
			if (r.connections.contains(conn) && running.get(r.name.getClassName()) == r)
				conn.onServiceConnected(r.name, r.binder);
		});
	}

	/** Service.stopSelf(startId): stops only if startId is the latest start (or negative). */
	static boolean stopSelf(Service service, int startId) {
		Running r = running.get(service.getClass().getName());
		// A negative id stops unconditionally; an older id, such as 1 after a second start gave 2,
		// is ignored.
		if (r == null || r.controller.get() != service || (startId >= 0 && startId != r.lastStartId))
			return false;
		r.started = false;
		publish();
		destroyIfUnused(r);
		return true;
	}

	static void destroyIfUnused(Running r) {
		// A record already removed returns here, so onDestroy runs once.
		if (r.started || !r.connections.isEmpty() || running.get(r.name.getClassName()) != r)
			return;
		// Removed and published before onDestroy, so onDestroy sees the service no longer running.
		running.remove(r.name.getClassName());
		publish();
		r.controller.destroy();
	}

	/** Keeps ActivityManager.getRunningServices in step with the running services. */
	static void publish() {
		List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
		for (Running r : running.values()) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = r.name;
			info.process = r.name.getPackageName();
			info.started = r.started;
			info.clientCount = r.connections.size();
			list.add(info);
		}
		shadowOf((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
	}
}
