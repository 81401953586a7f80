/*
 * Handles the album menu inside the artist view, acting on artistPlay.albumItem as stored by the
 * long-click listener. Position 2 deletes the album, 3 adds it to a chosen playlist and 4 opens
 * the album edit dialog. Other positions do nothing.
 */
package com.alnoria.util.musicplayer.menu.list;

import com.alnoria.util.smartmp_clib.albumart.MediaEditor;
import com.alnoria.util.smartmp_clib.albumart.MusicDeleter;
import com.alnoria.util.smartmp_clib.albumart.PlaylistManager;
import com.alnoria.util.smartmp_clib.imageloader.RefreshFlags;
import com.alnoria.util.smartmp_clib.ui.OnMenuItemSelectedListener;

class ArtistAlbumMenuListener implements OnMenuItemSelectedListener{
	final ArtistPlay artistPlay;
	ArtistAlbumMenuListener( ArtistPlay activity ){
		artistPlay = activity;
	}

	@Override
	public void onItemSelected(int position) {
		switch (position) {
		case 2:
			MusicDeleter.deleteByAlbum(artistPlay.parentActivity, artistPlay.albumItem.albumId);
			// After the delete, the artist list is reloaded rather than an album list, and the
			// earlier first visible row is restored. Only then is ARTIST_ACTION raised.
			int firstPos = artistPlay.listView.getFirstVisiblePosition();
			artistPlay.loadArtists();
			artistPlay.listView.setSelectionFromTop(firstPos, 0);
			RefreshFlags.applyAction(RefreshFlags.ARTIST_ACTION);
			break;
		case 3:
			PlaylistManager.chooseAndAddAlbum(artistPlay.parentActivity, artistPlay.albumItem.albumId);
			break;
		case 4:
			MediaEditor.showEditAlbumDialog( artistPlay.parentActivity,
					artistPlay.albumItem.albumId,
					artistPlay.albumItem.albumArt,
					artistPlay.albumItem.album,
					artistPlay.listView.getFirstVisiblePosition());
			break;
		}
		
	}

}
