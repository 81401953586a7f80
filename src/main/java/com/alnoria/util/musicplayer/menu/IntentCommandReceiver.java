/*
 * Turns broadcasts from the player into updates on the now-playing screen, choosing the action by
 * the "method" string extra. Unknown or missing methods fall through every branch and do nothing.
 * Any exception is printed, so this receiver never throws.
 */
package com.alnoria.util.musicplayer.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnoria.util.smartmp_clib.AppLog;

class IntentCommandReceiver extends BroadcastReceiver
{
	final NowPlayingBase nowPlaying;
	
	IntentCommandReceiver(NowPlayingBase context)
	{ 
		this.nowPlaying = context;
	}
	
	// [BroadcastReceiver]
	@Override
	public void onReceive(Context context, Intent intent)
	{
		AppLog.log("nowIntentReceiver");
		try
		{
			//Handle commands by "method" extra
			if("seekStop".equals(intent.getStringExtra("method"))){
				nowPlaying.updateSeekState();
			} else if("changePlayImg".equals(intent.getStringExtra("method"))){
				// isPlay defaults to false when the extra is absent.
				boolean isPlay = intent.getBooleanExtra("isPlay", false);
				nowPlaying.onPlayStateChanged(isPlay);
			} else if("clearRepeat".equals(intent.getStringExtra("method"))){
				nowPlaying.clearRepeat();
			} else if("setCurrentMusicInfo".equals(intent.getStringExtra("method"))){
				nowPlaying.onMusicInfoChanged();
				// Enables the play button again after ControlClickListener disabled it on tap.
				nowPlaying.playButton.setEnabled(true);
				
				// Both listeners are optional and null-checked, and the info listener is called
				// before the state listener.
				if(nowPlaying.musicInfoListener != null){
					nowPlaying.musicInfoListener.onMusicInfoReady();
				}
				if(nowPlaying.playerStateListener != null){
					nowPlaying.playerStateListener.onPlayerChanged();
				}
			} else if("setEnablePlayBtn".equals(intent.getStringExtra("method"))){
				nowPlaying.playButton.setEnabled(true);
				nowPlaying.updateSeekState();
				
				if(nowPlaying.playerStateListener != null){
					nowPlaying.playerStateListener.onPlayerChanged();
				}
			} else if("showAd".equals(intent.getStringExtra("method"))){
				//nowplaying에서 광고를 처리하지 않음.
			} else if("finishMain".equals(intent.getStringExtra("method"))){
				// releaseResources tears the screen down, which includes unregistering this
				// receiver.
				nowPlaying.releaseResources();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
