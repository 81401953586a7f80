/*
 * Uses the tag of the long-pressed row to choose between the song menu and the album menu. The
 * row's holder is stored on albumPlay so that the menu listeners know what to act on.
 */
package com.alnoria.util.musicplayer.menu.list;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.alnoria.util.musicplayer.adapter.AlbumChildHolder;
import com.alnoria.util.musicplayer.adapter.AlbumGroupHolder;

class AlbumItemLongClickListener implements OnItemLongClickListener {
	final AlbumPlay albumPlay;
	AlbumItemLongClickListener( AlbumPlay activity ){
		albumPlay = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		if (view.getTag() instanceof AlbumChildHolder) {
			albumPlay.songItem = (AlbumChildHolder)view.getTag();
			// Only a dialog that already exists is retitled for the new song. A null one is left
			// alone.
			if (albumPlay.songDialog != null) {
				albumPlay.songDialog.setTitle(albumPlay.songItem.title);
			}
			albumPlay.showDialog(AlbumPlay.songMenuId);
		} else if (view.getTag() instanceof AlbumGroupHolder) {
			albumPlay.albumItem = (AlbumGroupHolder)view.getTag();
			if (albumPlay.albumDialog != null){
				albumPlay.albumDialog.setTitle(albumPlay.albumItem.albumName);
			}
			albumPlay.showDialog(AlbumPlay.albumMenuId);
		}
		// True is returned for every row, even one with neither holder tag, so the long press
		// always counts as handled.
		return true;
	}
}
