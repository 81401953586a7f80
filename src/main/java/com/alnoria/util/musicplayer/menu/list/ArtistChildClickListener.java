/*
 * Starts playback of a song tapped in the artist list. The holder's album id and its artist, album
 * and song positions are first copied onto artistPlay. If no track is loaded, the service is
 * started and bound, and its connection callback plays from those fields. Otherwise the player is
 * released and prepared again with them directly.
 */
package com.alnoria.util.musicplayer.menu.list;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import com.alnoria.util.musicplayer.adapter.ArtistChildHolder;
import com.alnoria.util.musicplayer.service.MusicService;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

class ArtistChildClickListener implements OnChildClickListener {
	final ArtistPlay artistPlay;
	ArtistChildClickListener( ArtistPlay activity ){
		artistPlay = activity;
	}
		
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		ArtistChildHolder holder = (ArtistChildHolder)v.getTag();
		artistPlay.selectedGroup = holder.groupPosition;
		// The album position is taken from the group item that the adapter returns for
		// groupPosition, not from the holder.
		artistPlay.selectedChild = holder.adapter.getGroup(groupPosition).getPosition();
		artistPlay.selectedId = holder.albumId;
		artistPlay.selectedSong = holder.position;
		AppLog.log("albumId:"+artistPlay.selectedId+",artistCursorPos:"+artistPlay.selectedGroup+",albumCursorPos:"+artistPlay.selectedChild+",cursorPos:"+artistPlay.selectedSong);
		
		// When no track is loaded, serviceConnection reads the fields set above later on, so they
		// have to be stored before binding.
		if ( !PlayerServiceHelper.musicService.hasTrack ) {
			
			artistPlay.startService(new Intent(artistPlay.parentActivity, MusicService.class));
			PlayerServiceHelper.bindMusicService(artistPlay, artistPlay.serviceConnection);
		} else {
			// The current player is released before the new artist selection is prepared and
			// played.
			PlayerServiceHelper.musicService.releasePlayer();
			PlayerServiceHelper.musicService.prepareArtist(artistPlay.selectedId, artistPlay.selectedGroup, artistPlay.selectedChild);
			PlayerServiceHelper.musicService.playArtistAt(artistPlay.selectedSong);
		}
		
		// Returns false, so the click is not marked as handled.
		return false;
	}

}
