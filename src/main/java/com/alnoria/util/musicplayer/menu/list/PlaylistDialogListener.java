/*
 * Handles the playlist context menu for selectedPlaylist. Id 2 deletes the playlist, reloads while
 * keeping the first visible row, and applies PLAYLIST_ACTION. Id 3 opens a rename dialog with the
 * id, the name and that row. Other ids are ignored.
 */
package com.alnoria.util.musicplayer.menu.list;

import com.alnoria.util.smartmp_clib.albumart.PlaylistManager;
import com.alnoria.util.smartmp_clib.imageloader.RefreshFlags;
import com.alnoria.util.smartmp_clib.ui.OnMenuItemSelectedListener;

class PlaylistDialogListener implements OnMenuItemSelectedListener {
	
	final PlayList playlist;
	
	PlaylistDialogListener(final PlayList aPlaylist){
		playlist = aPlaylist;
	}
	
	@Override
	public void onItemSelected(int id) {
		if (id==2){
			PlaylistManager.deletePlaylist(playlist.parentActivity, playlist.selectedPlaylist.id);
			// The row is captured before reloadAdapter, since setting a new adapter loses the
			// scroll.
			int p = playlist.listView.getFirstVisiblePosition();
			playlist.reloadAdapter();
			playlist.listView.setSelectionFromTop(p, 0);
			RefreshFlags.applyAction(RefreshFlags.PLAYLIST_ACTION);
		}
		else if (id==3){
			PlaylistManager.showRenameDialog(playlist.parentActivity, playlist.selectedPlaylist.id, playlist.selectedPlaylist.name, playlist.listView.getFirstVisiblePosition());
		}
	}
}
