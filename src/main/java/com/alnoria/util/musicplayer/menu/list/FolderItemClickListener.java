/*
 * Handles a tap in the folder list, where the type of the holder's tag tells what the row is. A
 * String tag is a subfolder to enter, an Integer tag steps up one level and a Long tag is a song
 * to play. Moving between levels edits folderPlay.currentPath, which each branch leaves ending in
 * "/" whenever it is non-empty.
 */
package com.alnoria.util.musicplayer.menu.list;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alnoria.util.musicplayer.adapter.FolderHolder;
import com.alnoria.util.musicplayer.service.MusicService;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

class FolderItemClickListener implements OnItemClickListener{
	final FolderPlay folderPlay;
	FolderItemClickListener( FolderPlay activity ){
		folderPlay = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AppLog.log( "before currentPath:"+ folderPlay.currentPath );
		FolderHolder holder = (FolderHolder)view.getTag();
		if (holder.tag instanceof String) {
			// The scroll place of the current level is saved before the reload, so that going back
			// up can restore it.
			folderPlay.currentPath+=((String)holder.tag)+"/";
			folderPlay.saveScrollPosition();
			folderPlay.reloadList();
		} else if (holder.tag instanceof Integer) {
			// Going up drops the last path piece. "music/rock/" splits into music and rock, and
			// the loop rejoins only "music/". A leading slash gives an empty first piece, so
			// "/a/b/" becomes "/a/".
			String[] list = folderPlay.currentPath.split("[/]");
			folderPlay.currentPath = "";
			for (int i=0; i<list.length-1; i++) {
				folderPlay.currentPath+=list[i]+"/";
			}
			// Here the reload comes before restoreScrollPosition, the reverse of entering, so the
			// saved position is applied to the new list.
			folderPlay.reloadList();
			folderPlay.restoreScrollPosition();
		} else if (holder.tag instanceof Long) {
			folderPlay.pendingIndex = holder.position;
			if ( !PlayerServiceHelper.musicService.hasTrack ) {
				folderPlay.startService(new Intent(folderPlay.parentActivity, MusicService.class));
				PlayerServiceHelper.bindMusicService(folderPlay, folderPlay.serviceConnection);
			} else {
				PlayerServiceHelper.musicService.prepareFolder(folderPlay.currentPath);
				// Folder rows come before song rows, so subtracting folderPaths.size() turns the
				// row into a song index. With 3 folders, row 5 plays song 2.
				PlayerServiceHelper.musicService.playFolderAt(
						(folderPlay.pendingIndex-folderPlay.folderPaths.size()), folderPlay.currentPath);
			}
		}
		
		AppLog.log("after currentPath:"+ folderPlay.currentPath);
	}
}
