/*
 * Stores the long-pressed row on folderPlay.selectedItem, then opens the song menu for a Long tag
 * or the folder menu for a String tag. Rows with any other tag open nothing.
 */
package com.alnoria.util.musicplayer.menu.list;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.alnoria.util.musicplayer.adapter.FolderHolder;

class FolderItemLongClickListener implements OnItemLongClickListener {
	final FolderPlay folderPlay;
	FolderItemLongClickListener( FolderPlay activity ){
		folderPlay = activity;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// selectedItem is replaced for every row before the type check, even for a row that opens
		// no menu.
		folderPlay.selectedItem = (FolderHolder)view.getTag();
		if ( folderPlay.selectedItem.tag instanceof Long) {
			if (folderPlay.songDialog !=null) {
				folderPlay.songDialog.setTitle(folderPlay.selectedItem.item.title);
			}
			folderPlay.showDialog(FolderPlay.DIALOG_SONG);
		} else if ( folderPlay.selectedItem.tag instanceof String ) {
			if ( folderPlay.folderDialog != null ) {
				// A folder dialog is titled with the row's tag string.
				folderPlay.folderDialog.setTitle(folderPlay.selectedItem.tag.toString());
			}
			folderPlay.showDialog(FolderPlay.DIALOG_FOLDER);
		} 
		return true;
	}

}
