/*
 * Plays the tapped folder song once the service is bound, using the currentPath and pendingIndex
 * that FolderItemClickListener set before binding. prepareFolder runs before playFolderAt, and
 * both get the same path.
 */
package com.alnoria.util.musicplayer.menu.list;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

class FolderServiceConnection implements ServiceConnection {
	final FolderPlay folderPlay;
	FolderServiceConnection( FolderPlay activity ){
		folderPlay = activity;
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		AppLog.log("FolderPlay onServiceConnected()"+name);
		PlayerServiceHelper.musicService.prepareFolder(folderPlay.currentPath);
		// pendingIndex is a list row. Subtracting the folder count gives the song index, the same
		// arithmetic FolderItemClickListener uses when the service already has a track.
		PlayerServiceHelper.musicService.playFolderAt(
				(folderPlay.pendingIndex-folderPlay.folderPaths.size()), folderPlay.currentPath);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		AppLog.log("FolderPlay onServiceDisconnected()"+name);
	}

}
