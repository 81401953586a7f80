/*
 * Wraps a caller's ServiceConnection and updates PlayerServiceHelper.musicService before notifying
 * the caller: the bound instance on connect, a new unbound MusicService on disconnect. The wrapped
 * listener may be null.
 */
package com.alnoria.util.smartmp_clib.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.service.MusicService;
import com.alnoria.util.smartmp_clib.service.ServiceBinder;

class ServiceConnectionWrapper implements ServiceConnection {
	ServiceConnection listener;

	ServiceConnectionWrapper(ServiceConnection listener) {
		this.listener = listener;
	}

	/**
	 * The binder must be a ServiceBinder, or the cast throws ClassCastException before the
	 * listener is called.
	 */
	public void onServiceConnected(ComponentName className, IBinder service) {
		AppLog.log("" + "Main onServiceConnected()" + className);

		// 바인더에서 서비스 객체를 얻는다.
		PlayerServiceHelper.musicService = ((ServiceBinder) service).getService();

		if (listener != null) {
			listener.onServiceConnected(className, service);
		}
	}

	public void onServiceDisconnected(ComponentName className) {
		AppLog.log("" + "onServiceDisconnected");
		PlayerServiceHelper.musicService = null;
		// Replacing the instance keeps the shared field non-null after disconnect.
		PlayerServiceHelper.musicService = new MusicService();

		if (listener != null) {
			listener.onServiceDisconnected(className);
		}
	}
}
