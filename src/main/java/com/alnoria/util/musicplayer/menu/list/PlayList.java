/*
 * Shows the device's playlists as expandable groups with their tracks as children. reloadAdapter
 * swaps in a new PlaylistAdapter over a fresh playlist cursor and detaches the old one's cursor.
 * Long clicks pick a song or a playlist, and the context dialogs built in setupMenus act on that
 * pick. Multi-select gathers tracks in selectedItems for removal through menu item 101. onResume
 * re-registers the media receiver, reloads on a change flag, starts a requested playlist, and
 * expands and scrolls to the playlist being played.
 */
package com.alnoria.util.musicplayer.menu.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.adapter.PlaylistAdapter;
import com.alnoria.util.musicplayer.adapter.PlaylistGroupHolder;
import com.alnoria.util.musicplayer.adapter.PlaylistChildHolder;
import com.alnoria.util.musicplayer.service.MusicService;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.albumart.PlaylistManager;
import com.alnoria.util.smartmp_clib.imageloader.RefreshFlags;
import com.alnoria.util.smartmp_clib.playback.MediaQuery;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.ui.ContextMenuDialog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

//----------------------------------------------------------------------
// 플레이 리스트
//----------------------------------------------------------------------
public class PlayList extends Activity {

	Activity parentActivity;
	ExpandableListView listView;
	/**
	 * Replaced on every reloadAdapter.
	 */
	PlaylistAdapter adapter;
	Menu menu;
	
	//-------------------------------------
	// Context Menu
	//-------------------------------------
	private ContextMenuDialog songMenu=null,playlistMenu=null;

	public static int DIALOG_SONG=1, DIALOG_PLAYLIST=2;

	/**
	 * Set by PlaylistLongClickListener before a dialog is shown, and read by onCreateDialog and
	 * the menu listeners.
	 */
	PlaylistChildHolder selectedSong;
	PlaylistGroupHolder selectedPlaylist;
	
	/**
	 * Each value is a List. Item 101 acts only if at least one of those lists is non-empty.
	 */
	public Hashtable selectedItems = new Hashtable();
	public boolean refreshing=false;

	/**
	 * Set in onResume before a requested playlist is started. When the service already has a
	 * track, childPosition 0 is passed to playPlaylistAt.
	 */
	int groupPosition;
	int childPosition;
	/**
	 * Copied from RefreshFlags.requestedPlaylistId before that field is reset to -1.
	 */
	long pendingPlaylistId;
	public boolean multiSelectMode=false;
	/**
	 * Set to true just before the service is started and bound for a requested playlist.
	 */
	boolean serviceBinding = false;

	//---------------------------------------------------------------
	// 초기화
	//---------------------------------------------------------------	
	final void reloadAdapter(){
		// A null cursor is still handed to the new adapter.
		Cursor c = MediaQuery.getPlaylists(this);

		if (c!=null) {
			this.startManagingCursor(c);
		}
		
		// The old adapter is kept until the new one is set, so the list is switched before the old
		// cursor is released.
		PlaylistAdapter oldAdapter = adapter;
		adapter = new PlaylistAdapter(this,c);
        listView.setAdapter(adapter);
		// The replaced list's cursors are closed, and the activity no longer requeries them.
		if (oldAdapter!=null) {
			stopManagingCursor(oldAdapter.getCursor());
			oldAdapter.changeCursor(null);
		}
	}
	
	//---------------------------------------------------------------
	// Mediascanner의 실시간 스캔 받는 Receiver
	//---------------------------------------------------------------
	BroadcastReceiver mediaReceiver = new PlayListRequeryReceiver(this);
	
	//---------------------------------------------------------------
	// 항목 클릭 리스너
	//---------------------------------------------------------------
	ExpandableListView.OnChildClickListener childClickListener = new PlayListChildClickListener(this);

	boolean idle=true;
	//---------------------------------------------------------------
	// Scroll 리스너
	//---------------------------------------------------------------
	AbsListView.OnScrollListener scrollListener = new PlayListScrollListener(this);
	
	//---------------------------------------------------------------
	// Service연결 커넥션
	//---------------------------------------------------------------
	ServiceConnection serviceConnection = new PlayListServiceConnection(this);

	//---------------------------------------------------------------
	// Context Dialog 리스너 초기화
	//---------------------------------------------------------------
	private void setupMenus(){
		// Song menu ids 1 to 3 go to PlaylistMenuListener, and playlist menu ids 2 and 3 go to
		// PlaylistDialogListener.
		songMenu = new ContextMenuDialog(parentActivity,this,DIALOG_SONG);
		songMenu.addItem(R.string.menu_ringtone, R.drawable.ic_action_music_1,1);
		songMenu.addItem(R.string.menu_delete, R.drawable.ic_action_trash,2);
		songMenu.addItem(R.string.menu_editall, R.drawable.ic_action_edit,3);
		songMenu.setOnItemSelectedListener(new PlaylistMenuListener(this));

		playlistMenu = new ContextMenuDialog(parentActivity,this,DIALOG_PLAYLIST);
		playlistMenu.addItem(R.string.menu_delete_playlist, R.drawable.ic_action_trash,2);
		playlistMenu.addItem(R.string.menu_editplaylist, R.drawable.ic_action_edit,3);
		playlistMenu.setOnItemSelectedListener(new PlaylistDialogListener(this));
		
		//---------------------------------------------------------------
		// 롱클릭이벤트 시 컨텍스트 메뉴 호출
		//---------------------------------------------------------------
		listView.setOnItemLongClickListener(new PlaylistLongClickListener(this));
	}


	//---------------------------------------------------------------
	// 컨텍스트 다이얼로그를 메뉴로 치환함
	//---------------------------------------------------------------
	Dialog songDialog=null;
	Dialog playlistDialog=null;
	@Override
	protected Dialog onCreateDialog(int id) {
		AppLog.log("Playlist onCreateDialog()");
		Dialog dialog;
		
		// selectedSong or selectedPlaylist must be set by the long-click listener first. The
		// dialog is built once, and its title is refreshed on later long clicks.
		// A menu restored with the activity has no selection, so it is not rebuilt.
		if (id==DIALOG_SONG && selectedSong!=null){
			AppLog.log("selectTitle2:"+selectedSong.title);
			dialog = songDialog = songMenu.createDialog(selectedSong.title);
		}
		else if (id==DIALOG_PLAYLIST && selectedPlaylist!=null){
			AppLog.log("selectTitle2:"+selectedPlaylist.name);
			dialog = playlistDialog = playlistMenu.createDialog(selectedPlaylist.name);
		}
		else {
			// Any other id, or a request with no selection, goes to the base method.
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	//---------------------------------------------------------------
	// 메뉴 생성시 메뉴컨트롤 확보
	//---------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The menu is kept so refreshMultiSelectMenu can edit it later.
		this.menu = menu;

		// Item 0 toggles multi-select and item 1 creates a playlist. Item 1 is never touched by
		// refreshMultiSelectMenu.
		menu.add(0, 0, 0, R.string.multi_select);
		menu.add(0, 1, 1, R.string.playlist_add_group);
		return true;
	}

	//---------------------------------------------------------------
	// Menu Event
	//---------------------------------------------------------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		if (item.getItemId()==1){
			PlaylistManager.promptNewPlaylist(parentActivity);
		}

		else if (item.getItemId()==0){
			selectedItems.clear();
			multiSelectMode=!multiSelectMode;
			refreshMultiSelectMenu();
		}
		else if (item.getItemId()==101){
			// The scan stops at the first non-empty list. If the table is empty or every list is
			// empty, nothing is removed and the mode stays on.
			Enumeration keys = selectedItems.keys();
			boolean found=false;
			while (keys.hasMoreElements()){
				Object key = keys.nextElement();
				List items = (List)selectedItems.get(key);
				if (items.size()>0){found=true;break;}
			}
			if (found){
				PlaylistManager.removeSelectedTracks(parentActivity,selectedItems);
				multiSelectMode=false;
				refreshMultiSelectMenu();
			}
		}

		// Reports every item as handled.
		return true;
	}

	//---------------------------------------------------------------
	// 멀티선택 메뉴
	//---------------------------------------------------------------
	void refreshMultiSelectMenu(){
		// Does nothing until the menu exists. Item 0 is re-added to swap its label, and 101 is the
		// only multi-select action here.
		if (menu!=null){
			if (multiSelectMode){
				menu.removeItem(0);
				menu.add(0,0,0,R.string.multi_select_cancel);

				menu.add(0,101,0,R.string.menu_delete);
				listView.invalidateViews();
			} else {
				menu.removeItem(0);
				menu.removeItem(101);
				menu.add(0,0,0,R.string.multi_select);
				listView.invalidateViews();
			}
		}
	}
	
	//---------------------------------------------------------------
	// 백키 이벤트
	//---------------------------------------------------------------
	@Override
	public void onBackPressed(){

		// Playlists have no levels, so back always goes to the main screen.
		ActionDispatcher.broadcastMainMethod(this, "backkey");
		
	}
		
	//---------------------------------------------------------------
	// [onCreate] 화면 초기화
	//---------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.log("PlayList onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_exp);
		
		parentActivity = getParent();
		
		listView = (ExpandableListView)findViewById(R.id.exp_listview);
		listView.setOnChildClickListener(childClickListener);
		listView.setOnScrollListener(scrollListener);
		
		// Runs before reloadAdapter.
		setupMenus();
		reloadAdapter();
		
		// The adapter was just loaded, so clearing the flag keeps onResume from reloading it a
		// second time.
		if (RefreshFlags.playlistChanged){
			RefreshFlags.playlistChanged = false;
		}
	}
	

	//---------------------------------------------------------------
	// Pause/Resume시 호출
	//---------------------------------------------------------------
	@Override
	protected void onPause() {
		super.onPause();
		// Must match the registerReceiver call in onResume.
		unregisterReceiver(mediaReceiver);

		multiSelectMode=false;
		refreshMultiSelectMenu();
	}

	@Override
	protected void onResume() {
		AppLog.log("PlayList onResume()");
		super.onResume();
		
		IntentFilter i = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		i.addAction("com.alnoria.util.musicplayer.listview");
		
		registerReceiver(mediaReceiver, i);
		
		if (RefreshFlags.playlistChanged){
			RefreshFlags.playlistChanged=false;
			// Reloads once for a change recorded elsewhere, then the flag stays cleared.
			reloadAdapter();
		}
		
		// A one-shot request. The id is copied and both flags are reset, so it is handled only
		// once.
		if (RefreshFlags.playlistPlayRequested){
			pendingPlaylistId = RefreshFlags.requestedPlaylistId;
			groupPosition=0;
			childPosition=0;
			
			RefreshFlags.playlistPlayRequested = false;
			RefreshFlags.requestedPlaylistId = -1;

			// With no track loaded, the service is started and bound without playing here.
			// Otherwise the playlist is prepared at 0 and its first track is played.
			if (!PlayerServiceHelper.musicService.hasTrack) {
				serviceBinding=true;
				startService(new Intent(parentActivity, MusicService.class));
				PlayerServiceHelper.bindMusicService(this, serviceConnection);
			} else {
				PlayerServiceHelper.musicService.preparePlaylist(pendingPlaylistId,0);
				PlayerServiceHelper.musicService.playPlaylistAt(childPosition);
			}
		}

		if (PlayerServiceHelper.musicService.hasTrack){
			// Only when playMode is 3 and a playlist row is known does the list jump to the
			// playing track. In every other case it only redraws.
			if (PlayerServiceHelper.musicService.playMode==3 && PlayerServiceHelper.musicService.viewInfo.playlistCursorPos!=-1){
				// Every group is collapsed first so that only the playing one is open, which the
				// row arithmetic below depends on.
				for (int i2=0;i2<adapter.getGroupCount();i2++){
					listView.collapseGroup(i2);
				}

				if (PlayerServiceHelper.musicService.viewInfo.playlistCursorPos!=-1){
					listView.expandGroup(PlayerServiceHelper.musicService.viewInfo.playlistCursorPos);
				}

				// The flat row is the group index, plus the child index plus one for the header.
				// With playlistCursorPos 2 and cursorPos 4, cPos is 2 + 5 = 7.
				int cPos = PlayerServiceHelper.musicService.viewInfo.playlistCursorPos;

				if (PlayerServiceHelper.musicService.viewInfo.cursorPos>-1){
					cPos = cPos + (PlayerServiceHelper.musicService.viewInfo.cursorPos+1);
				}

				listView.setSelectionFromTop(cPos,0);
			} else {
				listView.invalidateViews();
			}
		} else {
			listView.invalidateViews();
		}
	}

}
