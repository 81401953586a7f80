/*
 * Decides from the row view's tag whether a track or a playlist header was long-pressed. It stores
 * that holder on PlayList, retitles an already built dialog, then shows it. onCreateDialog only
 * titles a dialog when it first builds it, so later picks would otherwise keep the old title.
 */
package com.alnoria.util.musicplayer.menu.list;

import android.view.View;
import android.widget.AdapterView;

import com.alnoria.util.musicplayer.adapter.PlaylistGroupHolder;
import com.alnoria.util.musicplayer.adapter.PlaylistChildHolder;

class PlaylistLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final PlayList playlist;
	
	PlaylistLongClickListener(final PlayList aPlaylist){
		playlist = aPlaylist;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		
		if (view.getTag() instanceof PlaylistChildHolder){
			playlist.selectedSong = (PlaylistChildHolder)view.getTag();
			if (playlist.songDialog!=null){
				playlist.songDialog.setTitle(playlist.selectedSong.title);
			}
			playlist.showDialog(PlayList.DIALOG_SONG);
		}
		else if (view.getTag() instanceof PlaylistGroupHolder){
			playlist.selectedPlaylist = (PlaylistGroupHolder)view.getTag();
			if (playlist.playlistDialog!=null){
				playlist.playlistDialog.setTitle(playlist.selectedPlaylist.name);
			}
			playlist.showDialog(PlayList.DIALOG_PLAYLIST);
			
		}
		
		// Returns true for every row, even one with neither holder tag, so the long press always
		// counts as handled.
		return true;
	}
}
