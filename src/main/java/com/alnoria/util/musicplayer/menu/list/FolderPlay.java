/*
 * Shows one directory level of audio files as a list. reloadList queries the songs under
 * currentPath and turns each deeper path into one folder row placed above the songs. Below the
 * root it also adds a ".." row. Going up is handled by onBackPressed, which drops the last path
 * segment, reloads, and pops a scroll position pushed earlier by saveScrollPosition. Multi-select
 * swaps option menu items and acts on selectedItems. Long clicks open the context dialogs built in
 * initDialogs. mediaReceiver is registered in onResume and unregistered in onPause, so the two
 * calls must stay paired.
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
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.adapter.ListItem;
import com.alnoria.util.musicplayer.adapter.FolderHolder;
import com.alnoria.util.musicplayer.adapter.FolderAdapter;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.albumart.PlaylistManager;
import com.alnoria.util.smartmp_clib.albumart.MusicDeleter;
import com.alnoria.util.smartmp_clib.albumart.UpdateListener;
import com.alnoria.util.smartmp_clib.imageloader.RefreshFlags;
import com.alnoria.util.smartmp_clib.playback.MediaQuery;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.ui.ContextMenuDialog;

import java.util.ArrayList;
import java.util.List;

//----------------------------------------------------------------------
// 폴더 리스트
//----------------------------------------------------------------------
public class FolderPlay extends Activity implements UpdateListener {

	/**
	 * Taken from getParent() in onCreate and used as the context for dialogs, queries and playlist
	 * actions.
	 */
	Activity parentActivity;
	ListView listView;

	/**
	 * Used only to derive rootPath.
	 */
	String storagePath;
	String rootPath;
	/**
	 * The directory being shown. Its length is the split point in reloadList between songs in this
	 * folder and files in subfolders.
	 */
	String currentPath="/";

	Menu menu;
	/**
	 * Holds the full path of each folder row, plus ".." when below the root. Its size therefore
	 * equals the number of non-song rows at the top, which onResume relies on.
	 */
	ArrayList folderPaths = new ArrayList();
	
	/**
	 * A stack of Integer first-visible positions, one pushed per level entered and popped on back.
	 */
	ArrayList scrollHistory = new ArrayList();
	
	//-------------------------------------
	// Context Menu
	//-------------------------------------
	private ContextMenuDialog songMenu=null,folderMenu=null;

	/**
	 * These ids are passed both to ContextMenuDialog and to showDialog, and onCreateDialog
	 * dispatches on them.
	 */
	public static int DIALOG_SONG=1, DIALOG_FOLDER=2;

	/**
	 * Holder of the long-clicked row. onCreateDialog reads item.title for a song and tag for a
	 * folder.
	 */
	FolderHolder selectedItem = null;
	
	/**
	 * Rows picked in multi-select. The list is cleared whenever menu item 0 toggles the mode, and
	 * it is passed whole to the playlist, play and delete actions.
	 */
	public List selectedItems = new ArrayList();
	public boolean refreshing=false;

	int pendingIndex;
	/**
	 * Reset to false by every reloadList and every onPause.
	 */
	public boolean multiSelectMode=false;
	
	//---------------------------------------------------------------
	// 디렉토리 및 미디어목록 계산 및 리스트뷰 갱신
	//---------------------------------------------------------------
	private int findFirstFolderIndex(ArrayList items){

		// Defaults to the list size, so while no song has been added a new folder is appended at
		// the end. For example, with [F1, S1, S2] the method returns 1 and the next folder lands
		// right after F1.
		int retVal = items.size();
		
		for (int i=0; i<items.size(); i++){

			// Type 1 marks a song entry. Folders are inserted before the first song, so they keep
			// the order found and stay above the songs.
			if (((ListItem)items.get(i)).type==ListItem.TYPE_SONG){
				retVal = i;
				break;
			}
		}
		
		return retVal;
	}
	
	public void reloadList(){
		
		// A null or empty path falls back to the root.
		if (currentPath==null || "".equals(currentPath)){currentPath=rootPath;}

		AppLog.log("currentPath:" + currentPath);

		try {
			// If the cursor is null, the old adapter stays in place, but multi-select is still
			// reset below.
			Cursor c = MediaQuery.getFolderSongs(parentActivity,currentPath);

			if (c!=null) startManagingCursor(c);
			
			if (c!=null){
				ArrayList list = new ArrayList();
				folderPaths = new ArrayList();

				while (c.moveToNext()) {

					String data = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
					// The search for a slash starts just past currentPath, so any slash found
					// means the file sits in a subfolder. With currentPath "/storage/" (length 9),
					// "/storage/Music/a.mp3" gives idx 14 and folder "/storage/Music", while
					// "/storage/a.mp3" gives -1 and becomes a song row.
					int idx = data.indexOf("/",currentPath.length());

					if (idx < 0){
						AppLog.log("### media:"+data.replace(currentPath,""));
						
						long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID));
						String fullPath = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DISPLAY_NAME));
						String title = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));
						String album = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM));
						String artist = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST));
						long artistId = c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST_ID));
						long albumId = c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID));
						long duration = c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION));
						
						// The song row keeps the id, display name, title, artist, album and artist
						// ids, album name and duration from this cursor row.
						list.add(new ListItem(id, fullPath,title,artist,albumId,artistId,album,duration));
						
					}
					else {
						String folder = data.substring(0,idx);
						
						// Many songs in the same subfolder yield a single folder row, which takes
						// its albumId from the first song met there.
						if (!folderPaths.contains(folder)){
							//-- 디렉토리(폴더)
							long albumId = c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID));
							
							// The label is the folder path with currentPath removed, so
							// "/storage/Music" under "/storage/" shows as "Music".
							list.add(findFirstFolderIndex(list), new ListItem(folder.replace(currentPath, ""),folder,albumId));
							folderPaths.add(folder);
							AppLog.log("### folder:"+folder);
						}
						
					}
				}
				// The rows are copied into the list, so the cursor is closed and no longer managed.
				stopManagingCursor(c);
				c.close();

				// The ".." row goes to index 0 but is appended to folderPaths. Only the count of
				// folderPaths stays in step with the rows, not its order.
				if (!rootPath.equals(currentPath)){
					list.add(0, new ListItem());
					folderPaths.add("..");
				}
				
				// A new adapter is built on every reload, which is why callers restore the scroll
				// position afterwards.
				FolderAdapter adapter = new FolderAdapter(this,list);
				listView.setAdapter(adapter);

			}

			// Any reload leaves multi-select mode and resets the menu items.
			multiSelectMode = false;
			refreshMultiSelectMenu();
			
		}catch (Exception e){
			// Errors are only printed, and the list keeps its previous adapter.
			e.printStackTrace();
		}
	}

	//---------------------------------------------------------------
	// 스크롤 포지션 스택에 저장
	//---------------------------------------------------------------
	void saveScrollPosition(){
		// This must be pushed before entering a deeper folder so that back can pop it.
		scrollHistory.add(listView.getFirstVisiblePosition());
	}
		
	//---------------------------------------------------------------
	// 스크롤 포지션 복원
	//---------------------------------------------------------------
	void restoreScrollPosition(){
		// With an empty stack the scroll is left alone, for example when onCreate opened straight
		// at a path restored from the service.
		if (scrollHistory.size()==0) return;
		int p = (Integer)scrollHistory.get(scrollHistory.size()-1);
		scrollHistory.remove(scrollHistory.size()-1);
		// This runs after reloadList has set the new adapter, so the restored row refers to the
		// rebuilt list.
		listView.setSelection(p);
	}
	
	//---------------------------------------------------------------
	// 실시간 리스트 재조회 호출
	//---------------------------------------------------------------
	@Override
	public void onFinished() {
		// An UpdateListener callback, and it rebuilds the list from the media store.
		reloadList();
	}
	
	//---------------------------------------------------------------
	// Mediascanner의 실시간 스캔 받는 Receiver
	//---------------------------------------------------------------
	BroadcastReceiver mediaReceiver = new FolderRequeryReceiver(this);

	Dialog songDialog=null;
	Dialog folderDialog=null;

	//---------------------------------------------------------------
	// 항목 클릭 리스너
	//---------------------------------------------------------------
	AdapterView.OnItemClickListener itemClickListener = new FolderItemClickListener(this);
	
	boolean idle=true;
	//---------------------------------------------------------------
	// Scroll 리스너
	//---------------------------------------------------------------
	AbsListView.OnScrollListener scrollListener = new FolderScrollListener(this);
	
	//---------------------------------------------------------------
	// Service연결 커넥션
	//---------------------------------------------------------------
	ServiceConnection serviceConnection = new FolderServiceConnection(this);
	
	//---------------------------------------------------------------
	// Context Dialog 리스너 초기화
	//---------------------------------------------------------------
	private void initDialogs(){
		// Menu item ids 1 to 4 are what FolderContextMenuListener receives. The folder menu reuses
		// ids 2 and 3 for the matching actions.
		songMenu = new ContextMenuDialog(parentActivity,this,DIALOG_SONG);
		songMenu.addItem(R.string.menu_ringtone, R.drawable.ic_action_music_1,1);
		songMenu.addItem(R.string.menu_delete, R.drawable.ic_action_trash,2);
		songMenu.addItem(R.string.menu_addplaylist, R.drawable.ic_action_coffee,3);
		songMenu.addItem(R.string.menu_editall, R.drawable.ic_action_edit,4);
		songMenu.setOnItemSelectedListener(new FolderContextMenuListener(this));

		folderMenu = new ContextMenuDialog(parentActivity,this,DIALOG_FOLDER);
		folderMenu.addItem(R.string.menu_delete, R.drawable.ic_action_trash,2);
		folderMenu.addItem(R.string.menu_addplaylist, R.drawable.ic_action_coffee,3);
		folderMenu.setOnItemSelectedListener(new FolderMenuListener(this));
		
		//---------------------------------------------------------------
		// 롱클릭이벤트 시 컨텍스트 메뉴 호출
		//---------------------------------------------------------------
		listView.setOnItemLongClickListener(new FolderItemLongClickListener(this));
	}

	/**
	 * Does nothing until onCreateOptionsMenu has stored the menu. Item 0 is removed and re-added
	 * to swap its label. Ids 100 to 102 are the multi-select actions handled in
	 * onOptionsItemSelected, and invalidateViews redraws the rows under the new mode.
	 */
	void refreshMultiSelectMenu(){
		if (menu!=null){
			if (multiSelectMode){
				menu.removeItem(0);
				menu.add(0,0,0,R.string.multi_select_cancel);
				menu.add(0,100,0,R.string.menu_addplaylist);
				menu.add(0,101,0,R.string.multi_select_play);
				menu.add(0,102,0,R.string.menu_delete);
				listView.invalidateViews();
			} else {
				menu.removeItem(0);
				menu.removeItem(100);
				menu.removeItem(101);
				menu.removeItem(102);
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
		// At the root, the back key is forwarded to the main screen as "backkey" rather than
		// navigating.
		if (rootPath.equals(currentPath)){

			ActionDispatcher.broadcastMainMethod(this, "backkey");

		} else {
			// Splitting drops the trailing empty segment, and the loop rebuilds every segment but
			// the last. For example, "/storage/Music/Rock/" becomes ["", "storage", "Music",
			// "Rock"] and is rebuilt as "/storage/Music/".
			String paths[] = currentPath.split("[/]");
			currentPath="";

			for (int i=0;i<paths.length-1;i++){
				currentPath += paths[i] + "/";
			}
			reloadList();
			restoreScrollPosition();
		}
	}
	
	//---------------------------------------------------------------
	// [onCreate] 화면 초기화
	//---------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.log("FolderPlay onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);

		parentActivity = getParent();
		
		listView = (ListView)findViewById(R.id.listview);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);

		storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		// rootPath keeps only the first segment with its slash. "/storage/emulated/0" has its
		// second slash at 8, giving "/storage/".
		int idx = storagePath.indexOf("/",1);

		rootPath = storagePath.substring(0,idx+1);
		
		AppLog.log("rootPath:" + rootPath);

		currentPath = rootPath;
		// When the service has a track, playMode is 4 and viewInfo holds a path, the list opens at
		// that path instead of the root.
		if (PlayerServiceHelper.musicService.hasTrack && PlayerServiceHelper.musicService.playMode==4 && PlayerServiceHelper.musicService.viewInfo.currentPath!=null){
			currentPath = PlayerServiceHelper.musicService.viewInfo.currentPath;
		}
		
		
		// Must run before reloadList and after listView is set.
		initDialogs();
		
		reloadList();

		// The list was just loaded, so clearing the flag keeps onResume from reloading it a second
		// time.
		if (RefreshFlags.folderChanged) {
			RefreshFlags.folderChanged=false;

		}
		
	}
	
	//---------------------------------------------------------------
	// 컨텍스트 다이얼로그를 메뉴로 치환함
	//---------------------------------------------------------------
	@Override
	protected Dialog onCreateDialog(int id) {
		AppLog.log("FolderPlay onCreateDialog()");
		Dialog dialog;
		
		// selectedItem must be set by the long-click listener before showDialog runs, because
		// onCreateDialog reads it. The dialog is built only once per id, and later titles are set
		// on the cached dialog.
		// A menu restored with the activity has no selection, so it is not rebuilt.
		if (id==DIALOG_SONG && selectedItem!=null){
			AppLog.log("selectTitle2:"+selectedItem.item.title);
			dialog = songDialog = songMenu.createDialog(selectedItem.item.title);
		}
		else if (id==DIALOG_FOLDER && selectedItem!=null){
			AppLog.log("selectTitle2:"+selectedItem.tag.toString());
			dialog = folderDialog = folderMenu.createDialog(selectedItem.tag.toString());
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
		// The menu is kept so refreshMultiSelectMenu can change its items later.
		this.menu = menu;
		menu.add(0, 0, 0, R.string.multi_select);
		return true;
	}

	//---------------------------------------------------------------
	// Menu Event
	//---------------------------------------------------------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Item 0 toggles the mode and drops any earlier selection. Items 100 to 102 do nothing on
		// an empty selection and then leave the mode unchanged.
		if (item.getItemId()==0){
			selectedItems.clear();
			multiSelectMode= !multiSelectMode;
			refreshMultiSelectMenu();
		}
		else if (item.getItemId()==100){
			if (selectedItems.size()>0){
				PlaylistManager.chooseAndAddList(parentActivity, selectedItems);
				multiSelectMode=false;
				refreshMultiSelectMenu();
			}
		}
		else if (item.getItemId()==101){
			if (selectedItems.size()>0){
				
				PlaylistManager.addToDirectPlaylist(parentActivity, selectedItems);
				multiSelectMode=false;
				refreshMultiSelectMenu();
			}
		}
		else if (item.getItemId()==102){
			if (selectedItems.size()>0){
				MusicDeleter.deleteMusicList(parentActivity,selectedItems);
				multiSelectMode=false;
				refreshMultiSelectMenu();
			}
		}
		
		// Reports every item as handled.
		return true;
	}
	
	//---------------------------------------------------------------
	// Pause/Resume시 호출
	//---------------------------------------------------------------
	@Override
	protected void onPause() {
		super.onPause();
		// Must match the registerReceiver call in onResume.
		unregisterReceiver(mediaReceiver);
		
		// Leaving the screen always exits multi-select.
		multiSelectMode=false;
		refreshMultiSelectMenu();
	}
	
	@Override
	protected void onResume() {
		AppLog.log("FolderPlay onResume()");
		super.onResume();

		// Both media scanner file broadcasts and the app's own listview action reach
		// mediaReceiver.
		IntentFilter i = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		i.addAction("com.alnoria.util.musicplayer.listview");
		
		registerReceiver(mediaReceiver, i);

		// The flag is set elsewhere when folders change. It is cleared here so the reload happens
		// once.
		if (RefreshFlags.folderChanged){
			RefreshFlags.folderChanged=false;
			reloadList();
		}
		
		listView.invalidateViews();
		
		// When the service plays in mode 4 inside this same folder, the list scrolls to the
		// playing song. The song's cursor position is shifted past the folder rows, so with ".."
		// plus two folders (size 3) and cursorPos 4 the list selects row 7.
		if (PlayerServiceHelper.musicService.hasTrack && PlayerServiceHelper.musicService.playMode==4){
			if (PlayerServiceHelper.musicService.viewInfo.cursorPos!=-1 && PlayerServiceHelper.musicService.isCurrentPath(currentPath)){
				listView.setSelectionFromTop(PlayerServiceHelper.musicService.viewInfo.cursorPos+folderPaths.size(),0);
			}
		}
	}
	
}
