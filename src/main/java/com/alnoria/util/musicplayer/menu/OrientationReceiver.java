/*
 * Rebuilds the now-playing layout when its broadcast arrives. Before calling buildLayout, it
 * copies the title shown now into titleText.
 */
package com.alnoria.util.musicplayer.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OrientationReceiver extends BroadcastReceiver
{
	final NowPlayingBase nowPlaying;
	
	OrientationReceiver(NowPlayingBase context)
	{
		this.nowPlaying = context;
	}
	
	// [BroadcastReceiver]
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			// The title is read before buildLayout runs, while titleView still refers to the
			// current view.
			nowPlaying.titleText = nowPlaying.titleView.getText().toString();
			nowPlaying.buildLayout();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
