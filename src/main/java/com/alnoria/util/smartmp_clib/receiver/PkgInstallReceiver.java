/*
 * Handles package broadcasts only for the package named in AppConfig: it logs the action, checks
 * whether the configured service class is running and, if not, posts the default notification. Any
 * exception from the check or the notification is printed and swallowed, so the receiver returns
 * normally.
 */
package com.alnoria.util.smartmp_clib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnoria.util.smartmp_clib.AppConfig;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.dialog.NotificationHelper;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

public class PkgInstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Package broadcasts carry a package: URI, whose scheme-specific part is the bare package
		// name.
		String packageName = intent.getData().getSchemeSpecificPart();

		// 대상 패키지에 대한 브로드캐스트만 처리한다.
		if (AppConfig.packageName.equals(packageName)) {
			AppLog.log(intent.getAction() + ", packageName:" + packageName);

			try {
				boolean isSuccess = PlayerServiceHelper.isServiceRunning(context, AppConfig.serviceClass.getName());
				if (!isSuccess) {
					NotificationHelper.showDefault(context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
