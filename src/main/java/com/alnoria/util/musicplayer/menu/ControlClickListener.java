/*
 * Handles taps on the now-playing controls: section repeat, previous, play, next and repeat. Each
 * of previous, play and next checks whether the shared music service has a track. Without one, the
 * branch starts and binds the service and stores a pendingAction code (1, 2 or 3), which
 * NowPlayingConnection runs once the bind completes. With a track, the branch calls the service
 * directly and refreshes the activity's buttons. Any exception is printed and swallowed, so a
 * failed tap leaves the screen as it was.
 */
package com.alnoria.util.musicplayer.menu;

import android.content.Intent;
import android.view.View;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.service.MusicService;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.dialog.DialogHelper;
import com.alnoria.util.smartmp_clib.albumart.MediaHelper;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

class ControlClickListener implements View.OnClickListener
{
	final NowPlayingBase nowPlaying;
	
	ControlClickListener(NowPlayingBase context)
	{
		this.nowPlaying = context;
	}
	
	// [View.OnClickListener]
	@Override
	public void onClick(View v)
	{
		try
		{
			switch (v.getId())
            {
                case R.id.btn_repeat_section:
                    // Section repeat does nothing until a track is loaded.
                    if(PlayerServiceHelper.musicService.hasTrack)
                    {
                    	// While a sleep timer is set (sleepMode above zero), section repeat is
                    	// refused and a dialog is shown instead.
                    	if(PlayerServiceHelper.musicService.sleepMode>0)
                    	{
                    		DialogHelper.showSimple(nowPlaying, 
                    								R.string.pref_folder_info, 
                    								R.string.pref_repeat_no_sleep, 
                    								R.drawable.noti_def, 
                    								R.string.close);
                    	}
                    	else
                    	{
	                        // updateRepeat advances the service's repeat state first, and the
	                        // state read back afterwards picks the button image and labels.
	                        PlayerServiceHelper.musicService.updateRepeat();
	
	                        int repeatState = PlayerServiceHelper.musicService.getRepeatState();
	                        // State 1 resets both labels to their placeholder texts. State 2 shows
	                        // the marked start in seconds, so 83500 ms / 1000 gives 83 s. Any
	                        // other state shows the marked end.
	                        if(repeatState == 1)
	                        {
	                            nowPlaying.repeatSectionView.setBackgroundResource(R.drawable.button_repeat);
	                            nowPlaying.repeatStartView.setText(R.string.repeat_start);
	                            nowPlaying.repeatEndView.setText(R.string.repeat_end);
	                        }
	                        else if(repeatState == 2)
	                        {
	                            nowPlaying.repeatSectionView.setBackgroundResource(R.drawable.button_repeat_start);
	                            nowPlaying.repeatStartView.setText(MediaHelper.formatDuration(nowPlaying, PlayerServiceHelper.musicService.getRepeatStart()/1000));
	                        }
	                        else
	                        {
	                            nowPlaying.repeatSectionView.setBackgroundResource(R.drawable.button_repeat_end);
	                            nowPlaying.repeatEndView.setText(MediaHelper.formatDuration(nowPlaying, PlayerServiceHelper.musicService.getRepeatEnd()/1000));
	                        }
                    	}
                    }
                    break;
                case R.id.btn_prev:
                    if(!PlayerServiceHelper.musicService.hasTrack)
                    {
                        nowPlaying.startService(new Intent(nowPlaying, MusicService.class));
                        // pendingAction 1 makes the connection callback call playPrevious(true)
                        // once the service is bound.
                        nowPlaying.pendingAction = 1;
                        
                        PlayerServiceHelper.bindMusicService(nowPlaying, nowPlaying.serviceConnection);
                    }
                    else
                    {
                        PlayerServiceHelper.musicService.playPrevious();
                    }
                    nowPlaying.refreshPlayButton();
                    break;
                case R.id.btn_play:
                	// The play button stays disabled until the player reports back;
                	// IntentCommandReceiver enables it again on "setCurrentMusicInfo" or
                	// "setEnablePlayBtn".
                	nowPlaying.playButton.setEnabled(false);
                    if(!PlayerServiceHelper.musicService.hasTrack)
                    {
                        AppLog.log("btnPlay start");
                        nowPlaying.startService(new Intent(nowPlaying, MusicService.class));
                        PlayerServiceHelper.bindMusicService(nowPlaying, nowPlaying.serviceConnection);
                        nowPlaying.pendingAction = 2;
                        
                        nowPlaying.refreshPlayButton();
                    }
                    else
                    {
                    	// With a track loaded, the command reaches the service through
                    	// ActionDispatcher's broadcast rather than a direct call.
                    	ActionDispatcher.broadcastMusicService(nowPlaying);
                        nowPlaying.updateSeekState();
                    }
                    break;
                case R.id.btn_next:
                    if(!PlayerServiceHelper.musicService.hasTrack)
                    {
                        nowPlaying.startService(new Intent(nowPlaying, MusicService.class));
                        PlayerServiceHelper.bindMusicService(nowPlaying, nowPlaying.serviceConnection);
                        // pendingAction 3 makes the connection callback call playNext(true) after
                        // binding.
                        nowPlaying.pendingAction = 3;
                    }
                    else
                    {
                        PlayerServiceHelper.musicService.playNext();
                    }
                    nowPlaying.refreshPlayButton();
                    break;
                case R.id.btn_repeat:
                    // toggleRepeat is empty in NowPlayingBase, so what this tap does depends on
                    // the subclass.
                    nowPlaying.toggleRepeat(true);
                    break;
            }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
