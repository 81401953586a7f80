/*
 * Receiver that MusicService registers in onStartCommand. It ignores the intent's extras and hands
 * the stop request to stopPlayback.
 */
package com.alnoria.util.smartmp_clib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnoria.util.smartmp_clib.AppLog;

/**
 * Any broadcast with action "com.alnoria.util.musicplayer.musicservice" stops the service.
 */
class StopMusicReceiver extends BroadcastReceiver
{
	final MusicService service;
	
	StopMusicReceiver(MusicService service){
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent){
		AppLog.log("stopMusicService");
		service.stopPlayback();
	}	
}
