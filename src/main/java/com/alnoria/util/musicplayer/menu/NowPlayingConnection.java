/*
 * Runs the action that ControlClickListener deferred until the music service is bound.
 * pendingAction 1, 2 and 3 play the previous, current and next track; any other value does
 * nothing. A disconnection is only logged.
 */
package com.alnoria.util.musicplayer.menu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

class NowPlayingConnection implements ServiceConnection
{
	final NowPlayingBase nowPlaying;
	
	NowPlayingConnection(NowPlayingBase context)
	{
		nowPlaying = context;
	}
	
	// [ServiceConnection]
	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
    {
    	try
		{
            AppLog.log("NowPlaying onServiceConnected()"+name);
            if(nowPlaying.pendingAction == 1)
            {
            	PlayerServiceHelper.musicService.playPrevious(true);
            }
            else if(nowPlaying.pendingAction == 2)
            {
            	// The stop image is set only when playCurrent returns true.
            	if(PlayerServiceHelper.musicService.playCurrent(true)){
            		nowPlaying.playButton.setImageResource(R.drawable.stop);
            	}
            	AppLog.log("btnPlay end");
            }
            else if(nowPlaying.pendingAction == 3)
            {
            	PlayerServiceHelper.musicService.playNext(true);
            }
		}
    	catch (Exception e)
		{
			e.printStackTrace();
		}
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
    	AppLog.log("NowPlaying onServiceDisconnected()"+name);
    }
}
