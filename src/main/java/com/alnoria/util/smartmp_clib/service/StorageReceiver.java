/*
 * Registered only when MTP is off, for media mount, removal, unmount and scanner broadcasts with
 * file URIs. It logs the action, its data and the external storage state.
 */
package com.alnoria.util.smartmp_clib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.alnoria.util.smartmp_clib.AppLog;

class StorageReceiver extends BroadcastReceiver
{
	final MusicService service;
	
	StorageReceiver(MusicService service){
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		AppLog.log("MusicService-Action: " + intent.getAction() + ", Data: "
				+ intent.getDataString());
		AppLog.log("MusicService-onReceive-ExternalStorageState: "
				+ Environment.getExternalStorageState());
		// Every registered action ends playback, including scanner start and finish, because the
		// action is not checked.
		service.stopPlayback();
	}
}
