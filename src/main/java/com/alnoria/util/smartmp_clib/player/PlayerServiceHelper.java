/*
 * Keeps one process-wide service binding in static fields. bindMusicService stores the application
 * context and a new ServiceConnectionWrapper, which unbindMusicService and stopService reuse, so
 * binding must happen before either call. Once connected, the wrapper swaps musicService for the
 * bound instance. isServiceRunning checks the system's running-service list by class name.
 */
package com.alnoria.util.smartmp_clib.player;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.alnoria.util.smartmp_clib.AppConfig;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.service.MusicService;

import java.util.List;

public class PlayerServiceHelper {
	/**
	 * A freshly constructed instance until the connection replaces it, so the field is non-null
	 * before binding completes.
	 */
	public static MusicService musicService = new MusicService();
	static Context appContext = null;
	static ServiceConnectionWrapper connection = null;

	public static void unbindMusicService() {
		try {
			AppLog.log("unbind");
			if (musicService != null)
				appContext.unbindService(connection);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void bindMusicService(Context context, ServiceConnection listener) {
		// The application context keeps the binding independent of the calling component's
		// lifecycle.
		appContext = context.getApplicationContext();
		connection = new ServiceConnectionWrapper(listener);
		Intent intent = new Intent(appContext, AppConfig.boundServiceClass);
		boolean isBind = appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		AppLog.log("Main isBind:" + isBind + ", musicService:" + musicService);
	}

	/**
	 * Stops the running service: ends its started state and releases the binding, so the system
	 * destroys it and its onDestroy saves the playback state.
	 */
	public static void stopService() {
		AppLog.log("stopService");
		appContext.stopService(new Intent(appContext, AppConfig.serviceClass));
		unbindMusicService();
	}

	public static boolean isServiceRunning(Context context, String serviceFullName) {
		boolean isRunning = false;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE requests every running service; the first exact class-name match ends
		// the scan.
		List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);
		AppLog.log("serviceFullName:" + serviceFullName);
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceFullName.equals(serviceList.get(i).service.getClassName())) {
				isRunning = true;
				AppLog.log(serviceList.get(i).service.getClassName());
				break;
			}
		}

		return isRunning;
	}
}
