/*
 * Turns a held fast-forward button into an accelerating seek. The first repeat (count 0) records
 * the starting position and re-arms both one-time speed toasts. Each later repeat works out a
 * total offset from how long the button has been held and seeks relative to that fixed base. When
 * the offset passes the end of the track, it rolls over into the next track.
 */
package com.alnoria.util.musicplayer.menu;

import android.view.View;
import android.widget.Toast;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.ui.CustomToast;
import com.alnoria.util.smartmp_clib.ui.OnRepeatListener;

class FastForwardSeekListener implements OnRepeatListener
{
	final NowPlayingBase nowPlaying;
	
	FastForwardSeekListener(NowPlayingBase context)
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

					// The offset is 10x the hold time for the first 5 s and 40x after that. For
					// example, a 7000 ms hold gives 50000 + 2000*40 = 130000 ms past the base.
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
					
					long elapsedTime = nowPlaying.seekBasePosition + seekStep;
					
					long duration = PlayerServiceHelper.musicService.player.getDuration();
					// When the target passes the end, the next track starts and both the base and
					// the target drop by the old duration, so the overshoot carries into the new
					// track.
					if(elapsedTime >= duration)
					{
						PlayerServiceHelper.musicService.playNext();
						nowPlaying.seekBasePosition -= duration;
						elapsedTime -= duration;
					}
					
					//If its running really fast, reduce interval
					if(seekStep - nowPlaying.lastSeekStep > 250 || repeatCount < 0)
					{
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
