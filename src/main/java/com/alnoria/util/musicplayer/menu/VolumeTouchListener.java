/*
 * Turns drags on a view into volume steps. Each move measures the gap from the last stored touch
 * point, and adds the vertical distance in the same direction as the horizontal one. Once the
 * total passes 10 pixels, a leftward drag lowers the music stream by one step and a rightward drag
 * raises it. Every touch event is consumed.
 */
package com.alnoria.util.musicplayer.menu;

import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

import com.alnoria.util.smartmp_clib.AppLog;

class VolumeTouchListener implements View.OnTouchListener
{
	final NowPlayingBase nowPlaying;
	
	/*volume 관련*/
	// the last touch position
	float lastX;
	float lastY;
	
	
	VolumeTouchListener(NowPlayingBase context)
	{
		this.nowPlaying = context;
		
		lastX = 0;
		lastY = 0;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		try
        {
            if(event.getAction() == MotionEvent.ACTION_DOWN)
            {
            	// Each drag starts afresh: its first move only records a position.
            	lastX = 0;
            }
            else if(MotionEvent.ACTION_UP == event.getAction())
            {
            }
            else if(MotionEvent.ACTION_MOVE == event.getAction())
            {
            	if(lastX > 0)
            	{
            		float tempX = lastX - event.getX();
            		float tempY = lastY - event.getY();
            		AppLog.log("moveX:"+tempX+", moveY:"+tempY);
            		if(tempX > 0)
            		{
            			// For example, a move of 6 px left and 8 px in any vertical direction
            			// gives 6 + 8 = 14, which is above 10, so the volume is lowered.
            			tempX += Math.abs(tempY);
            		}
            		else
            		{
            			tempX += -Math.abs(tempY);
            		}

            		if(Math.abs(tempX) > 10)
            		{
	            		if(tempX > 0)
	            		{
	            			nowPlaying.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	            		}
	            		else
	            		{
	            			nowPlaying.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	            		}

	            		nowPlaying.onVolumeChanged();
            		}
            		else
            		{
            			// A small move returns before the stored point is updated, so the distance
            			// keeps building from the older point until it passes 10.
            			return true;
            		}
            	}
            	// After a step the point is moved here, so each further step needs another 10 px
            	// of drag.
            	lastX = event.getX();
	            lastY = event.getY();
	            
            	return true;
            }
        }
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// DOWN, UP and any other action are also consumed, including when an exception was caught.
		return true;
	}
}
