package com.alnoria.util.musicplayer.menu;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TabHost;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.menu.list.AlbumPlay;
import com.alnoria.util.musicplayer.menu.list.ArtistPlay;
import com.alnoria.util.musicplayer.menu.list.FolderPlay;
import com.alnoria.util.musicplayer.menu.list.PlayList;
import com.alnoria.util.smartmp_clib.ResourceLookup;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.dialog.UiUtils;

/**
 * The list tab of Main: album, artist, playlist and folder lists as sub-tabs. A sub-tab index is
 * the play mode minus one, so mode 1 (album) is sub-tab 0.
 */
public class ListTab extends TabActivity {
	/**
	 * Holds the four sub-tabs in the order they are added. Main receives this host and marks a
	 * sub-tab by play mode minus one.
	 */
	TabHost tabHost;

	/**
	 * Moves to the sub-tab that ActionDispatcher.broadcastTab names.
	 */
	BroadcastReceiver tabMoveReceiver = new TabMoveReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.listtab);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// The add order fixes the sub-tab indexes: album 0, artist 1, playlist 2, folder 3.
		// Reordering these four calls shifts every mode-to-tab mapping.
		UiUtils.addTab(tabHost, ResourceLookup.getString(R.string.albumplay), new Intent(this, AlbumPlay.class));
		UiUtils.addTab(tabHost, ResourceLookup.getString(R.string.artistplay), new Intent(this, ArtistPlay.class));
		UiUtils.addTab(tabHost, ResourceLookup.getString(R.string.playlist), new Intent(this, PlayList.class));
		UiUtils.addTab(tabHost, ResourceLookup.getString(R.string.folderplay), new Intent(this, FolderPlay.class));

		// Main puts the play mark on these sub-tabs, first that of the running or saved play mode.
		Activity parent = getParent();
		if (parent instanceof Main) {
			((Main) parent).subTabHost = tabHost;
			// The running service mode wins while a track is loaded. Otherwise the saved mode is
			// read, and -1 means none was ever saved.
			int mpPlayMode = PlayerServiceHelper.musicService.hasTrack ? PlayerServiceHelper.musicService.playMode
					: getSharedPreferences("SmartMusic", MODE_PRIVATE).getInt("mpPlayMode", -1);
			// Mode 0 (all songs) and the unsaved -1 have no sub-tab here, so they get no mark.
			if (mpPlayMode > 0)
				((Main) parent).showPlayMark(mpPlayMode);
		}

		// Registered at the end of onCreate and unregistered in onDestroy, so it lives exactly as
		// long as this activity.
		registerReceiver(tabMoveReceiver, new IntentFilter("com.alnoria.util.musicplayer.tab"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(tabMoveReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Main decides what the back key does.
		ActionDispatcher.broadcastMainMethod(this, "backkey");
	}
}
