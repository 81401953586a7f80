/*
 * Maps a choice in the album view's song menu to an action on the song last long-pressed. The song
 * is read from albumPlay.songItem, which AlbumItemLongClickListener stores before it shows the
 * menu, so that listener has to run first. Positions other than 1 to 4 do nothing.
 */
package com.alnoria.util.musicplayer.menu.list;

import com.alnoria.util.smartmp_clib.albumart.MediaEditor;
import com.alnoria.util.smartmp_clib.albumart.MediaHelper;
import com.alnoria.util.smartmp_clib.albumart.MusicDeleter;
import com.alnoria.util.smartmp_clib.albumart.PlaylistManager;
import com.alnoria.util.smartmp_clib.ui.OnMenuItemSelectedListener;

class AlbumContextMenuListener implements OnMenuItemSelectedListener {
	final AlbumPlay albumPlay;
	AlbumContextMenuListener( AlbumPlay activity ){
		albumPlay = activity;
	}
	

	@Override
	public void onItemSelected(int position) {
		switch (position) {
			case 1:
				MediaHelper.setAsRingtone(albumPlay.parentActivity, albumPlay.songItem.songId);
				break;
			case 2:
				MusicDeleter.deleteMusicById(albumPlay.parentActivity, albumPlay.songItem.songId);
				break;
			case 3:
				PlaylistManager.chooseAndAddSong(albumPlay.parentActivity, albumPlay.songItem.songId);
				break;
			case 4:
				// Along with the song's own fields, the edit dialog receives the list's first
				// visible row, read when the item is chosen.
				MediaEditor.showEditAllDialog( albumPlay.parentActivity,
						albumPlay.songItem.songId,
						albumPlay.songItem.albumId,
						albumPlay.songItem.albumArt,
						albumPlay.songItem.artistId,
						albumPlay.songItem.title,
						albumPlay.songItem.album,
						albumPlay.songItem.artist,
						albumPlay.listView.getFirstVisiblePosition()
				);
				break;
		}
		
	}



}
