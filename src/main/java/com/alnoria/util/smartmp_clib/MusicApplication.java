/*
 * Fills the AppConfig statics and ResourceLookup's Resources once, at process start. All the setup
 * sits in one try block, so an exception at any step is printed and skips the later steps, leaving
 * their fields at their defaults.
 */
package com.alnoria.util.smartmp_clib;

import android.app.Application;
import android.os.Build;

import com.alnoria.util.musicplayer.menu.Main;
import com.alnoria.util.musicplayer.service.MusicService;
import com.alnoria.util.smartmp_clib.dialog.UiUtils;

public class MusicApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			AppConfig.cpuCount = Runtime.getRuntime().availableProcessors();
			AppConfig.serviceClass = MusicService.class;
			AppConfig.boundServiceClass = MusicService.class;
			AppConfig.mainActivity = Main.class;
			// The store links and the package receiver use the application's own package.
			AppConfig.packageName = getPackageName();
			// The check is strictly greater than HONEYCOMB, so on API level 11 itself mtpEnabled
			// stays false.
			if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB) {
				AppConfig.mtpEnabled = true;
			}
			
			AppLog.log("MTP:" + AppConfig.mtpEnabled);
			AppLog.log("PTP:" + AppConfig.ptpEnabled);
			
			UiUtils.loadScreenSize(this);
			
			// This runs last, so a failure in loadScreenSize leaves ResourceLookup.getString and
			// getDrawable without Resources.
			ResourceLookup.setResources(getResources());
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
