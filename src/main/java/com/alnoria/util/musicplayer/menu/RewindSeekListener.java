package com.alnoria.util.musicplayer.menu;

import android.view.View;
import android.widget.Toast;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.ui.CustomToast;
import com.alnoria.util.smartmp_clib.ui.OnRepeatListener;

//Long click action to start MediaLibrary seeking
class RewindSeekListener implements OnRepeatListener
{
	/**
	 * Rewinds while the button is held, speeding up with hold time. A previous-track wrap starts
	 * when the position passes zero.
	 */
	final NowPlayingBase nowPlaying;
	
	RewindSeekListener(NowPlayingBase context)
	{
		this.nowPlaying = context;
	}
	
	@Override
	public void onRepeat(View view, long timeInterval, int repeatCount)
	{
		try
		{
			if(PlayerServiceHelper.musicService.hasTrack)
			{
				//When pressing button
				if(repeatCount == 0)
				{
					nowPlaying.seekBasePosition = PlayerServiceHelper.musicService.player.getCurrentPosition();
					nowPlaying.lastSeekStep = 0;

					/** 10 toast 출력 가능상태. */
					nowPlaying.showSpeed10Toast = true;
					/** 40 toast 출력 가능상태. */
					nowPlaying.showSpeed40Toast = true;
				}
				else
				{
					//닐드 몇초 지났는지 계산
					long seekStep;
					
					// The step is ten times the hold time for the first five seconds and forty
					// times after that. For example, a 2 s hold gives 20000 ms, and a 7 s hold
					// gives 50000+2000*40 = 130000 ms.
					if(timeInterval < 5000)
					{
						//If less than 5 seconds, seek at 10x
						seekStep = timeInterval * 10;
						
						if(nowPlaying.showSpeed10Toast)
						{
							nowPlaying.showSpeed10Toast = false;
							CustomToast.showMessage(nowPlaying, R.string.speed10, Toast.LENGTH_SHORT);
						}
					}
					else
					{
						//After 5 seconds, seek at 40x
						seekStep = 50000 + ((timeInterval - 5000) * 40);
						
						if(nowPlaying.showSpeed40Toast)
						{
							nowPlaying.showSpeed40Toast = false;
							CustomToast.showMessage(nowPlaying, R.string.speed40, Toast.LENGTH_SHORT);
						}
					}
					
					long elapsedTime = nowPlaying.seekBasePosition - seekStep;
					
					// Going below zero moves to the previous track and rebases onto that track's
					// duration. For example, base 3000 and step 5000 give -2000, which becomes
					// duration-2000 on the previous track.
					if(elapsedTime < 0)
					{
						//On back at beginning
						PlayerServiceHelper.musicService.playPrevious();
						long duration = PlayerServiceHelper.musicService.player.getDuration();
						nowPlaying.seekBasePosition += duration;
						elapsedTime += duration;
					}
					
					//If its running really fast, reduce interval
					if(seekStep - nowPlaying.lastSeekStep > 250 || repeatCount < 0)
					{
						//Seek to new position
						PlayerServiceHelper.musicService.player.seekTo((int)elapsedTime);
					
						nowPlaying.lastSeekStep = seekStep;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
