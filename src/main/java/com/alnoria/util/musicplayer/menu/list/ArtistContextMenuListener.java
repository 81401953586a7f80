package com.alnoria.util.musicplayer.menu.list;

import com.alnoria.util.smartmp_clib.albumart.MediaEditor;
import com.alnoria.util.smartmp_clib.albumart.MediaHelper;
import com.alnoria.util.smartmp_clib.albumart.MusicDeleter;
import com.alnoria.util.smartmp_clib.albumart.PlaylistManager;
import com.alnoria.util.smartmp_clib.ui.OnMenuItemSelectedListener;

class ArtistContextMenuListener implements OnMenuItemSelectedListener{
	final ArtistPlay artistPlay;
	ArtistContextMenuListener( ArtistPlay artistPlay2 ){
		artistPlay = artistPlay2;
	}
	@Override
	public void onItemSelected(int position) {
		// Positions 1 to 4 act on artistItem, whose id is passed in the places the album screen
		// passes songId. Other positions do nothing.
		switch (position) {
		case 1:
			MediaHelper.setAsRingtone(artistPlay.parentActivity, artistPlay.artistItem.songId);
			break;
		case 2:
			MusicDeleter.deleteMusicById(artistPlay.parentActivity, artistPlay.artistItem.songId);
			break;
		case 3:
			PlaylistManager.chooseAndAddByAlbum(artistPlay.parentActivity,artistPlay.artistItem.songId);
			break;
		case 4:
			// The current first visible row goes along with the song fields.
			MediaEditor.showEditAllDialog( artistPlay.parentActivity,
					artistPlay.artistItem.songId,
					artistPlay.artistItem.albumId,
					artistPlay.artistItem.albumArt,
					artistPlay.artistItem.artistId,
					artistPlay.artistItem.title,
					artistPlay.artistItem.album,
					artistPlay.artistItem.artist,
					artistPlay.listView.getFirstVisiblePosition()
			);
			break;
		}
	}

}
