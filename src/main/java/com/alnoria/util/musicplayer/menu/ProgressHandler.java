/*
 * Drives the now-playing screen through Handler messages. Message 1 refreshes the play button,
 * seek bar and time labels, then reposts itself, so once started it keeps ticking until
 * releaseResources removes it. Message 4 hides the progress dialog. Message 5 shows new album art,
 * or a toast when the message carries no bitmap.
 */
package com.alnoria.util.musicplayer.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.albumart.MediaHelper;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.ui.CustomToast;

class ProgressHandler extends Handler
{
	final NowPlayingBase nowPlaying;
	/**
	 * Holds the last duration pushed to the seek bar; the bar's max and the total-time label are
	 * reset only when the service reports a different duration.
	 */
	int lastMax = 0;
	
	ProgressHandler(NowPlayingBase context)
	{
		this.nowPlaying = context;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			if(msg.what == 1)	//seek update
			{
				 try
				 {
					 
					 // Without a track, the screen shows the position and length saved under
					 // "playPos" and "allPos" in the "SmartMusic" preferences, each defaulting to
					 // 0.
					 if(!PlayerServiceHelper.musicService.hasTrack)
			         {
			        	nowPlaying.playButton.setImageResource(R.drawable.play);
			        	
			        	SharedPreferences settings = nowPlaying.getSharedPreferences("SmartMusic", Context.MODE_PRIVATE);
			        	nowPlaying.currentPos = settings.getInt("playPos", 0);
			        	nowPlaying.totalDuration = settings.getInt("allPos", 0);
			        	
			        	nowPlaying.progressBar.setProgress(nowPlaying.currentPos);
						// The elapsed time is capped at the total duration before it is formatted
						// in seconds.
						nowPlaying.currentTimeView.setText(MediaHelper.formatDuration(nowPlaying, (nowPlaying.currentPos > nowPlaying.totalDuration?nowPlaying.totalDuration:nowPlaying.currentPos)/1000));
			         }
					 else{
						nowPlaying.playButton.setImageResource(R.drawable.stop); 
						if(lastMax != PlayerServiceHelper.musicService.duration)
			        	{
			        		lastMax = PlayerServiceHelper.musicService.duration;
			        		nowPlaying.progressBar.setMax(lastMax); 
			        		nowPlaying.totalDuration = lastMax;
			        		nowPlaying.totalTimeView.setText(MediaHelper.formatDuration(nowPlaying, lastMax/1000));
			        	}
			        	nowPlaying.currentPos = PlayerServiceHelper.musicService.player.getCurrentPosition();
			        	
			        	nowPlaying.progressBar.setProgress(nowPlaying.currentPos);
			        	nowPlaying.currentTimeView.setText(MediaHelper.formatDuration(nowPlaying, (nowPlaying.currentPos > nowPlaying.totalDuration?nowPlaying.totalDuration:nowPlaying.currentPos)/1000));
					 }
				 }
				 catch (Exception e)
				 {
					 e.printStackTrace();
				 }
				
				
				// The next tick is timed to land near the next whole second. At 12340 ms the
				// remainder is 340, so the delay is 660 ms. A remainder under 100 gets a full 1000
				// ms, which avoids a very short wait just after a boundary.
				int diff = nowPlaying.currentPos % 1000; 
                AppLog.log("HANDLER_SEEK:"+nowPlaying.currentPos+"-"+diff);
                // The message is reposted even when the update above failed, so the loop keeps
                // running.
                nowPlaying.progressHandler.sendEmptyMessageDelayed(1, (diff<100)?1000:(1000-diff));
			}
			else if(msg.what == 4)	//종료
			{
				nowPlaying.progressDialog.hide();
			}
			else if(msg.what == 5)	//album art changed
			{
				AppLog.log("HANDLER_CHANGE_ALBUMART:"+msg.obj);
				// A null obj means no album art was found, and a toast says so.
				if(msg.obj != null)
				{
					nowPlaying.setAlbumArt((Bitmap)msg.obj);
				}else{
					CustomToast.showMessage(nowPlaying, R.string.albumart_not, Toast.LENGTH_LONG);
				}
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
