package com.alnoria.util.musicplayer.menu.list;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListView;

import com.alnoria.util.musicplayer.adapter.AlbumSongHolder;
import com.alnoria.util.musicplayer.service.MusicService;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

class AlbumChildClickListener implements ExpandableListView.OnChildClickListener {
	
	final AlbumPlay albumPlay;
	
	AlbumChildClickListener(final AlbumPlay aAlbumPlay){
		albumPlay = aAlbumPlay;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
		Cursor c_group = albumPlay.albumAdapter.getGroup(groupPosition);
		
		albumPlay.selectedId = c_group.getLong(c_group.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID));
		
		albumPlay.selectedGroup = c_group.getPosition();
		// The child index comes from the cursor position stored in the row's tag, not from the
		// childPosition argument.
		albumPlay.selectedChild = ((AlbumSongHolder)view.getTag()).cursorPosition;
		
		AppLog.log("albumId:"+albumPlay.selectedId+",albumCursor:"+albumPlay.selectedGroup+",cursorPos:"+albumPlay.selectedChild);
		
		// When not connected, only the selected fields are set here. The service connection must
		// start playback from them once binding completes.
		if (!PlayerServiceHelper.MediaLibrary.connected){
			albumPlay.startService(new Intent(albumPlay.parentActivity, MusicService.class));
			PlayerServiceHelper.bind(albumPlay, albumPlay.serviceConnection);

		}
		else {
			// The queue is cleared before the album queue is set, so no earlier entries remain.
			PlayerServiceHelper.MediaLibrary.clearQueue();
			PlayerServiceHelper.MediaLibrary.setAlbumQueue(albumPlay.selectedId,albumPlay.selectedGroup);
			PlayerServiceHelper.MediaLibrary.playAt(albumPlay.selectedChild);
		}
		
		// Returning false leaves the click unconsumed.
		return false;}
}
