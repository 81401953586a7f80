/*
 * Ends playback when audio output becomes noisy or when a media pause key arrives. MusicService
 * registers it for both broadcasts. A noisy event stops playback unless the "chk_unplug"
 * preference is false, and a media button stops it only for KEYCODE_MEDIA_PAUSE. Stopping halts
 * the player, shows a toast, calls stopPlayback and broadcasts "finishMain".
 */
package com.alnoria.util.smartmp_clib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.ResourceStrings;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;
import com.alnoria.util.smartmp_clib.ui.CustomToast;

class MediaButtonReceiver extends BroadcastReceiver
{
	final MusicService service;
	
	MediaButtonReceiver(MusicService service){
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent){
		boolean stop = false;		
		
		// 이어폰 플러그 분리 또는 일시정지 버튼 입력 시 재생 중지
        String action = intent.getAction();	        
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
        	AppLog.log("ACTION_AUDIO_BECOMING_NOISY");
        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        	// The preference defaults to true, so unplugging stops playback unless the setting was
        	// switched off.
        	stop = prefs.getBoolean("chk_unplug", true);           	
        }
        else if(Intent.ACTION_MEDIA_BUTTON.equals(action)){
        	AppLog.log("ACTION_MEDIA_BUTTON");
        	KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        	if (event == null) {
      	        return;
      	    }
      	     
      	    // Any key code other than pause leaves stop false, so those keys do nothing here.
      	    int keycode = event.getKeyCode();      	    	
      	  
      	    if (KeyEvent.KEYCODE_MEDIA_PAUSE == keycode) {     	    	
      	    	stop = true;      	    		
      	    }
        }
 	
        if(stop){
        	// The player is stopped directly when it exists, before stopPlayback runs.
        	if(service.player != null)
        		service.player.stop();
        	CustomToast.makeText(
        			context, 
        			ResourceStrings.toast_disconnect_bluetooth, 
        			Toast.LENGTH_LONG).show();
        	service.stopPlayback();
        	// Main View가 떠 있다면, finish 액션을 날려줌
        	ActionDispatcher.broadcastMainMethod(context, "finishMain");
        }
	}
}
