/*
 * Handles the album menu of the album view, acting on albumPlay.albumItem as set by the long-click
 * listener. Position 2 deletes the whole album and refreshes the list in place, 3 adds it to a
 * chosen playlist and 4 opens the album edit dialog. Other positions do nothing.
 */
package com.alnoria.util.musicplayer.menu.list;

import com.alnoria.util.smartmp_clib.albumart.MediaEditor;
import com.alnoria.util.smartmp_clib.albumart.MusicDeleter;
import com.alnoria.util.smartmp_clib.albumart.PlaylistManager;
import com.alnoria.util.smartmp_clib.imageloader.RefreshFlags;
import com.alnoria.util.smartmp_clib.ui.OnMenuItemSelectedListener;

class AlbumDetailMenuListener implements OnMenuItemSelectedListener {
	final AlbumPlay albumPlay;
	AlbumDetailMenuListener( AlbumPlay activity ){
		albumPlay = activity;
	}
	@Override
	public void onItemSelected(int position) {
		switch (position) {
		case 2:
			MusicDeleter.deleteByAlbum(albumPlay.parentActivity, albumPlay.albumItem.albumId);
			// The first visible row is read before loadAlbums, so setSelectionFromTop can put the
			// reloaded list back near the same place.
			int firstPos = albumPlay.listView.getFirstVisiblePosition();
			albumPlay.loadAlbums();
			albumPlay.listView.setSelectionFromTop(firstPos, 0);
			// The album action is flagged on RefreshFlags only after the local list has been
			// reloaded.
			RefreshFlags.applyAction(RefreshFlags.ALBUM_ACTION);
			break;
		case 3:
			PlaylistManager.chooseAndAddAlbum(albumPlay.parentActivity, albumPlay.albumItem.albumId);
			break;
		case 4:
			MediaEditor.showEditAlbumDialog( albumPlay.parentActivity,
					albumPlay.albumItem.albumId,
					albumPlay.albumItem.albumArt,
					albumPlay.albumItem.albumName,
					albumPlay.listView.getFirstVisiblePosition());
			break;
		}
	}
}
