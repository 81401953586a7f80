/*
 * Pauses the player when a call rings or goes off hook during playback, and starts it again when
 * the phone state returns to idle while it is not playing.
 */
package com.alnoria.util.smartmp_clib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.alnoria.util.smartmp_clib.AppLog;

class PhoneStateReceiver extends BroadcastReceiver
{
	final MusicService service;
	
	PhoneStateReceiver(MusicService service){
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent){
		String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		AppLog.log("phoneCallReceiver state!! - " + stateStr);
		// Without a player there is nothing to pause or start.
		if(service.player == null) return;
				
		// 음악 재생중일 때 전화 수신 또는 발신 시 Pause, 통화 종료시 Play
		if(service.player.isPlaying() &&
			(TelephonyManager.EXTRA_STATE_RINGING.equals(stateStr) || TelephonyManager.EXTRA_STATE_OFFHOOK
					.equals(stateStr))) {	
			service.player.pause();
		} 
		else if(!service.player.isPlaying() && TelephonyManager.EXTRA_STATE_IDLE.equals(stateStr)) {
			service.player.start();
		}
	}
}
