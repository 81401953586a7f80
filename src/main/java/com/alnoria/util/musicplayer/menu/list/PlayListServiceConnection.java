/*
 * Reacts to the music service binding for the playlist screen. On connect it has
 * PlayerServiceHelper.musicService prepare the playlist given by PlayList.pendingPlaylistId and
 * groupPosition, then play childPosition. PlayList must therefore fill those fields before it
 * binds, and musicService must be set before this callback runs. Only while
 * PlayList.serviceBinding is set does it then restore the list view; a disconnect only logs.
 */
package com.alnoria.util.musicplayer.menu.list;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

class PlayListServiceConnection implements ServiceConnection {
	final PlayList playList;

	PlayListServiceConnection(final PlayList playList) {
		this.playList = playList;
	}

	@Override
	public void onServiceConnected(final ComponentName name,
			final IBinder service) {
		AppLog.log("PlayList onServiceConnected()" + name);
		PlayerServiceHelper.musicService.preparePlaylist(playList.pendingPlaylistId,
				playList.groupPosition);
		PlayerServiceHelper.musicService.playPlaylistAt(playList.childPosition);

		// serviceBinding is cleared before the view work, so a later reconnect still prepares and
		// plays but leaves the list position alone.
		if (playList.serviceBinding) {
			playList.serviceBinding = false;
			if (PlayerServiceHelper.musicService.hasTrack) {
				/**
				 * group open & scroll song when service connected
				 * */
				if (PlayerServiceHelper.musicService.playMode == 3
						&& PlayerServiceHelper.musicService.viewInfo.playlistCursorPos != -1) {
					// Collapsing every group keeps each earlier group at one flat row, which the
					// position sum below relies on.
					for (int i = 0; i < playList.adapter.getGroupCount(); i++) {
						playList.listView.collapseGroup(i);
					}
					if (PlayerServiceHelper.musicService.viewInfo.playlistCursorPos != -1) {
						playList.listView
								.expandGroup(PlayerServiceHelper
										.musicService.viewInfo.playlistCursorPos);
					}
					int groupPos = PlayerServiceHelper.musicService.viewInfo.playlistCursorPos;
					int setPos = groupPos;
					if (PlayerServiceHelper.musicService.viewInfo.cursorPos > -1) {
						// Example: with the playlist at group 2 and the song at child 4, the flat
						// row is 2 + (4 + 1) = 7. That is two collapsed groups, then the expanded
						// group row, then children 0 to 4.
						setPos = groupPos
								+ (PlayerServiceHelper.musicService.viewInfo.cursorPos + 1);
					}
					playList.listView.setSelectionFromTop(setPos, 0);
				} else {
					playList.listView.invalidateViews();
				}
			}
		}
	}

	@Override
	public void onServiceDisconnected(final ComponentName name) {
		AppLog.log("PlayList onServiceDisconnected()" + name);
	}
}
