/*
 * Carries out the folder view's song menu on folderPlay.selectedItem, which
 * FolderItemLongClickListener sets. The actions are ringtone, delete, add to a playlist and edit
 * tags. Song fields come from selectedItem.item rather than from the holder itself. Positions
 * other than 1 to 4 do nothing.
 */
package com.alnoria.util.musicplayer.menu.list;

import com.alnoria.util.smartmp_clib.albumart.MediaEditor;
import com.alnoria.util.smartmp_clib.albumart.MediaHelper;
import com.alnoria.util.smartmp_clib.albumart.MusicDeleter;
import com.alnoria.util.smartmp_clib.albumart.PlaylistManager;
import com.alnoria.util.smartmp_clib.playback.MediaQuery;
import com.alnoria.util.smartmp_clib.ui.OnMenuItemSelectedListener;

class FolderContextMenuListener implements OnMenuItemSelectedListener{
	final FolderPlay folderPlay;
	FolderContextMenuListener( FolderPlay activity ){
		folderPlay = activity;
	}

	@Override
	public void onItemSelected(int position) {
		switch (position) {
		case 1:
			MediaHelper.setAsRingtone(
					folderPlay.parentActivity, folderPlay.selectedItem.item.id
			);
			break;
		case 2:
			// The delete also receives folderPlay itself, which reloads the list when it is done.
			MusicDeleter.deleteMusicByIdWithCallback(
					folderPlay.parentActivity, 
					folderPlay, 
					folderPlay.selectedItem.item.id
			);
			break;
		case 3:
			PlaylistManager.chooseAndAddSong(
					folderPlay.parentActivity, folderPlay.selectedItem.item.id
			);
			break;
		case 4:
			// The holder carries no art path, so one is looked up from the album id before the
			// edit dialog opens, and it is passed where the other views pass a stored art field.
			String artPath = MediaQuery.getAlbumArtPath(
					folderPlay.parentActivity,
					folderPlay.selectedItem.item.albumId
			);
			
			MediaEditor.showEditAllDialog( 
					folderPlay.parentActivity,
					folderPlay.selectedItem.item.id,
					folderPlay.selectedItem.item.albumId,
					artPath,
					folderPlay.selectedItem.item.artistId,
					folderPlay.selectedItem.item.title,
					folderPlay.selectedItem.item.album,
					folderPlay.selectedItem.item.artist,
					folderPlay.listView.getFirstVisiblePosition()
			);
			break;
		}
	}

}
