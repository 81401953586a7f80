/*
 * Handles a tap on a track row in the album list. It stores the album id, the group row and the
 * track's cursor row on the shared AlbumPlay. If the service has no track loaded, it starts and
 * binds the music service. Otherwise it restarts playback at the tapped track right away.
 */
package com.alnoria.util.musicplayer.menu.list;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListView;

import com.alnoria.util.musicplayer.adapter.AlbumChildHolder;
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
		Cursor group = albumPlay.albumAdapter.getGroup(groupPosition);
		
		albumPlay.selectedId = group.getLong(group.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID));
		
		albumPlay.selectedGroup = group.getPosition();
		// The cursor row comes from the AlbumChildHolder tagged on the row view, not from
		// childPosition. Every child view must carry that tag, or the cast fails.
		albumPlay.selectedChild = ((AlbumChildHolder)view.getTag()).cursorPosition;
		
		AppLog.log("albumId:"+albumPlay.selectedId+",albumCursor:"+albumPlay.selectedGroup+",cursorPos:"+albumPlay.selectedChild);
		
		if (!PlayerServiceHelper.musicService.hasTrack){
			albumPlay.startService(new Intent(albumPlay.parentActivity, MusicService.class));
			PlayerServiceHelper.bindMusicService(albumPlay, albumPlay.serviceConnection);

		}
		else {
			// Order matters: the current player is released first, then the album is prepared from
			// the stored group row, and only then is the tapped track played.
			PlayerServiceHelper.musicService.releasePlayer();
			PlayerServiceHelper.musicService.prepareAlbum(albumPlay.selectedId,albumPlay.selectedGroup);
			PlayerServiceHelper.musicService.playAlbumAt(albumPlay.selectedChild);
		}
		
		// Returning false does not report the click as consumed.
		return false;}
}
