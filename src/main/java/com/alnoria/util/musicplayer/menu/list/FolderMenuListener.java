package com.alnoria.util.musicplayer.menu.list;

import com.alnoria.util.smartmp_clib.albumart.MusicDeleter;
import com.alnoria.util.smartmp_clib.albumart.PlaylistManager;
import com.alnoria.util.smartmp_clib.imageloader.RefreshFlags;
import com.alnoria.util.smartmp_clib.ui.OnMenuItemSelectedListener;

/**
 * Menu actions for the folder row last long-clicked in FolderPlay.
 */
class FolderMenuListener implements OnMenuItemSelectedListener{
	final FolderPlay folderPlay;
	FolderMenuListener( FolderPlay activity ){
		folderPlay = activity;
	}

	@Override
	public void onItemSelected(int position) {
		// Acts on the songs under the folder last long-clicked: its path with the trailing "/", so
		// that a sibling folder whose name starts the same is left out. Only positions 2 and 3 are
		// handled.
		switch (position) {
		case 2:
			// The first visible row is read before the delete and reapplied afterwards, after
			// folderPlay has reloaded the list.
			int firstPos = folderPlay.listView.getFirstVisiblePosition();
			// folderPlay itself is passed to the delete, and this listener does no reload of its
			// own.
			MusicDeleter.deleteMusicByPath(
					folderPlay.parentActivity, 
					folderPlay, 
					folderPlay.selectedItem.path + "/"
			);
			folderPlay.listView.setSelectionFromTop(firstPos, 0);
			// FOLDER_ACTION flags the album, artist and playlist tabs plus needsReload, and leaves
			// folderChanged as it was.
			RefreshFlags.applyAction(RefreshFlags.FOLDER_ACTION);
			break;
		case 3:
			PlaylistManager.chooseAndAddByPath(
					folderPlay.parentActivity, 
					folderPlay.selectedItem.path + "/"
			);
			break;
		}
	}

}
