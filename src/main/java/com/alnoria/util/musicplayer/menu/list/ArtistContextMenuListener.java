/*
 * Performs the chosen song action for the artist view on artistPlay.songItem, which
 * ArtistItemLongClickListener sets before the menu appears. The actions are ringtone, delete, add
 * to a playlist and edit.
 */
package com.alnoria.util.musicplayer.menu.list;

import com.alnoria.util.smartmp_clib.albumart.MediaEditor;
import com.alnoria.util.smartmp_clib.albumart.MediaHelper;
import com.alnoria.util.smartmp_clib.albumart.MusicDeleter;
import com.alnoria.util.smartmp_clib.albumart.PlaylistManager;
import com.alnoria.util.smartmp_clib.ui.OnMenuItemSelectedListener;

class ArtistContextMenuListener implements OnMenuItemSelectedListener{
	final ArtistPlay artistPlay;
	ArtistContextMenuListener( ArtistPlay activity ){
		artistPlay = activity;
	}
	@Override
	public void onItemSelected(int position) {
		// Positions 1 to 4 act on the song last long-clicked (songItem). Other positions do
		// nothing.
		switch (position) {
		case 1:
			MediaHelper.setAsRingtone(artistPlay.parentActivity, artistPlay.songItem.songId);
			break;
		case 2:
			// No list reload follows this delete.
			MusicDeleter.deleteMusicById(artistPlay.parentActivity, artistPlay.songItem.songId);
			break;
		case 3:
			PlaylistManager.chooseAndAddSong(artistPlay.parentActivity,artistPlay.songItem.songId);
			break;
		case 4:
			// The edit dialog receives every song field plus the list's first visible row at the
			// moment of selection.
			MediaEditor.showEditAllDialog( artistPlay.parentActivity,
					artistPlay.songItem.songId,
					artistPlay.songItem.albumId,
					artistPlay.songItem.albumArt,
					artistPlay.songItem.artistId,
					artistPlay.songItem.title,
					artistPlay.songItem.album,
					artistPlay.songItem.artist,
					artistPlay.listView.getFirstVisiblePosition()
			);
			break;
		}
	}

}
