/*
 * Plays a song tapped inside an expanded playlist. The playlist id and group position come from
 * the adapter's group cursor, and the song position comes from the row holder. All three are saved
 * on playList so the service connection can use them when the service has to be started and bound
 * first.
 */
package com.alnoria.util.musicplayer.menu.list;

import android.content.Intent;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import com.alnoria.util.musicplayer.adapter.PlaylistChildHolder;
import com.alnoria.util.musicplayer.service.MusicService;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

class PlayListChildClickListener implements OnChildClickListener {
	final PlayList playList;
	PlayListChildClickListener( PlayList activity ){
		playList = activity;
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		try {
			// getColumnIndexOrThrow throws when the cursor has no _ID column. That exception, like
			// any other in this block, is printed and the tap is dropped.
			Cursor cursor = playList.adapter.getGroup(groupPosition);
			playList.pendingPlaylistId = cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID));
			playList.groupPosition = cursor.getPosition();
			PlaylistChildHolder holder = (PlaylistChildHolder)v.getTag();
			playList.childPosition = holder.position;
			if ( !PlayerServiceHelper.musicService.hasTrack ) {
				playList.startService(new Intent(playList.parentActivity, MusicService.class));
				PlayerServiceHelper.bindMusicService(playList, playList.serviceConnection);
			} else {
				PlayerServiceHelper.musicService.preparePlaylist(playList.pendingPlaylistId, playList.groupPosition);
				PlayerServiceHelper.musicService.playPlaylistAt(playList.childPosition);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns false, so the click is not marked as handled.
		return false;
	}

}
