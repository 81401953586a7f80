/*
 * Handles the volume and playback seek bars, telling them apart by view id. Moving the volume bar
 * sets the stream volume at once, and its progress drawable switches to a visible one while
 * dragged and a hidden one on release. The playback bar acts only on release: it seeks the player,
 * or stores the position when no track is loaded.
 */
package com.alnoria.util.musicplayer.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.widget.SeekBar;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.ResourceLookup;
import com.alnoria.util.smartmp_clib.albumart.MediaHelper;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.player.VolumeController;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener
{
	final NowPlayingBase nowPlaying;
	
	SeekBarChangeListener(NowPlayingBase context)
	{
		this.nowPlaying = context;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int val, boolean fromUser)
	{
		try
		{
			// Only the volume bar reacts while the thumb moves; the playback bar waits for
			// release.
			switch (seekBar.getId())
			{
			case R.id.seekbar_volume:
				VolumeController.setVolume(nowPlaying, val);
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	//Start of seeking through seek bar
	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		try
		{
			switch (seekBar.getId())
			{
			case R.id.seekbar_volume:
				// The old bounds are carried over so that the new drawable draws at the same size
				// as the one it replaces.
				Rect bounds = seekBar.getProgressDrawable().getBounds();
				seekBar.setProgressDrawable(ResourceLookup.getDrawable(R.drawable.progress_horizontal2));
				seekBar.getProgressDrawable().setBounds(bounds);
				int progress = seekBar.getProgress();
				// Setting 0 and then the old value forces the new drawable to show the progress,
				// because setting an unchanged value triggers no refresh.
				seekBar.setProgress(0);
				seekBar.setProgress(progress);
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	//End of seeking, set new track position
	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		try
		{
			switch (seekBar.getId())
			{
			case R.id.seekbar_volume:
				Rect bounds = seekBar.getProgressDrawable().getBounds();
				seekBar.setProgressDrawable(ResourceLookup.getDrawable(R.drawable.progress_horizontal_hide));
				seekBar.getProgressDrawable().setBounds(bounds);
				break;
			case R.id.seekbar_play:
				AppLog.log(PlayerServiceHelper.musicService.hasTrack+"-NowPlaying seekBar.getProgress():"+seekBar.getProgress());
				// Without a track, the chosen position is written to "playPos", the same key
				// ProgressHandler reads to show the position while idle.
				if(!PlayerServiceHelper.musicService.hasTrack){
					nowPlaying.currentTimeView.setText(MediaHelper.formatDuration(nowPlaying, seekBar.getProgress()/1000));
					SharedPreferences settings = nowPlaying.getSharedPreferences("SmartMusic", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("playPos", seekBar.getProgress());
					editor.commit();
				}else{
					 //Seek to position
	                PlayerServiceHelper.musicService.player.seekTo(seekBar.getProgress());
				}
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
