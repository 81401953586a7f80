/*
 * Shows the device's albums in an expandable list, with each album's songs as child rows. It loads
 * them through MediaQuery, leaving out any album that holds a path stored under the "noplay"
 * preference. Long-pressing a row opens one of two context menus: onCreateDialog builds it from
 * songItem or albumItem, so the matching field must be set before the dialog with that id is
 * shown. The options menu switches a multi-select mode whose collected selectedIds go to
 * PlaylistManager or MusicDeleter. Each onResume registers a media receiver and may reload the
 * list or scroll to the playing track, and onPause undoes the registration and the mode.
 */
package com.alnoria.util.musicplayer.menu.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Audio.Media;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.adapter.AlbumGroupHolder;
import com.alnoria.util.musicplayer.adapter.AlbumListAdapter;
import com.alnoria.util.musicplayer.adapter.AlbumChildHolder;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.albumart.MusicDeleter;
import com.alnoria.util.smartmp_clib.albumart.PlaylistManager;
import com.alnoria.util.smartmp_clib.imageloader.RefreshFlags;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.playback.MediaQuery;
import com.alnoria.util.smartmp_clib.ui.ContextMenuDialog;

import java.util.ArrayList;
import java.util.List;

public class AlbumPlay extends Activity 
{
    public ExpandableListView listView;
    AlbumListAdapter albumAdapter;

    /**
     * Dialog ids are handed to each ContextMenuDialog and matched in onCreateDialog to decide
     * which menu to build, so the two values must stay distinct.
     */
    public static int songMenuId = 1;
    public static int albumMenuId = 2;


    AlbumChildHolder songItem;
    AlbumGroupHolder albumItem;

    private ContextMenuDialog songMenu = null;
    private ContextMenuDialog albumMenu = null;

    long selectedId;
    int selectedGroup, selectedChild;
    /**
     * Ids picked while multiSelect is on are passed whole to options items 100 to 102. The list is
     * cleared each time item 0 toggles the mode.
     */
    public List selectedIds = new ArrayList();

    public boolean refreshing = false;
    public boolean multiSelect = false;
    Menu optionsMenu;
    Activity parentActivity;

    BroadcastReceiver mediaReceiver = new AlbumPlayReceiver(this);

    // Collects the distinct album ids of the given paths, joined by '|'.
    private String buildAlbumIdList(String pathList)
    {
		// ids starts out as the input, so if the query itself throws, the caller gets the path
		// string back unchanged. Once the query returns, ids is reset and rebuilt from the cursor.
		String ids = pathList;
		Cursor mCursor = null;
		try
		{
			mCursor = MediaQuery.getAlbumIdsByPath(this, pathList);
			ids = "";
			List albumids = new ArrayList();
		
			while(mCursor.moveToNext())
			{
				String albumid = mCursor.getString(mCursor.getColumnIndexOrThrow(Media.ALBUM_ID));
				// Duplicates are dropped by a linear search of albumids. For example, rows with
				// album ids 5, 5 and 9 give "5|9".
				if(!albumids.contains(albumid))
				{
					ids += ("".equals(ids) ? "" : "|") + albumid;
					albumids.add(albumid);
				}
			}
			albumids.clear();
		}
		catch(Exception e)
		{
		    e.printStackTrace();
		}
		finally
		{
			if (mCursor != null)
			{
				mCursor.deactivate();
				mCursor.close();
			}
		}
		return ids;
    }
    
    final void loadAlbums() 
    {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// With an empty preference, the empty string goes straight to getAlbumsExcluding.
		// Otherwise the stored paths are first turned into album ids.
		String temp = prefs.getString("noplay", "");
		
		if(!"".equals(temp))
		{
			temp = buildAlbumIdList(temp);
		}
		
		Cursor mCursor = MediaQuery.getAlbumsExcluding(this, temp);
			
		// Only a non-null cursor is put under the activity's lifecycle management. The adapter is
		// built with whatever the query returned.
		if (mCursor != null)
	        startManagingCursor(mCursor);
	    
	    AlbumListAdapter oldAdapter = albumAdapter;
	    albumAdapter = new AlbumListAdapter(this, mCursor);
	    // The new adapter is installed before the old cursor is closed, so the list never binds
	    // rows against a closed cursor.
	    listView.setAdapter(albumAdapter);	
	    // The replaced list's cursors are closed, and the activity no longer requeries them.
	    if (oldAdapter != null)
	    {
	    	stopManagingCursor(oldAdapter.getCursor());
	    	oldAdapter.changeCursor(null);
	    }
	}
    
    private void setupMenus()
    {
	    songMenu = new ContextMenuDialog(parentActivity, this, songMenuId);
	    songMenu.addItem(R.string.menu_ringtone, R.drawable.ic_action_music_1, 1);
	    songMenu.addItem(R.string.menu_delete, R.drawable.ic_action_trash, 2);
	    songMenu.addItem(R.string.menu_addplaylist, R.drawable.ic_action_coffee, 3);
	    songMenu.addItem(R.string.menu_editall, R.drawable.ic_action_edit, 4);
	    songMenu.setOnItemSelectedListener(new AlbumContextMenuListener(this));

	    albumMenu = new ContextMenuDialog(parentActivity, this, albumMenuId);
	    albumMenu.addItem(R.string.menu_delete, R.drawable.ic_action_trash, 2);
	    albumMenu.addItem(R.string.menu_addplaylist, R.drawable.ic_action_coffee, 3);
	    albumMenu.addItem(R.string.menu_editalbum, R.drawable.ic_action_edit, 4);
	    albumMenu.setOnItemSelectedListener(new AlbumDetailMenuListener(this));
	    
		listView.setOnItemLongClickListener(new AlbumItemLongClickListener(this)); 
    }

	void updateMultiSelectMenu()
	{
        // optionsMenu stays null until onCreateOptionsMenu runs, so an earlier call, such as from
        // onPause, changes nothing.
        if(optionsMenu != null)
		{
			if(multiSelect)
			{
		        // Item 0 is removed and added again just to swap its title. Items 100 to 102 exist
		        // only while this branch's state holds.
		        optionsMenu.removeItem(0);
		        optionsMenu.add(0, 0, 0, R.string.multi_select_cancel);
		        optionsMenu.add(0, 100, 0, R.string.menu_addplaylist);
		        optionsMenu.add(0, 101, 0, R.string.multi_select_play);
		        optionsMenu.add(0, 102, 0, R.string.menu_delete);
		        // Redraws every visible row so the rows reflect the new multiSelect value.
		        listView.invalidateViews();
			}
			else
			{
		        // Menu.removeItem ignores an id that is not present, so this branch is harmless
		        // when multi-select was already off.
		        optionsMenu.removeItem(0);
				optionsMenu.removeItem(100);
				optionsMenu.removeItem(101);
				optionsMenu.removeItem(102);
				optionsMenu.add(0, 0, 0, R.string.multi_select);
				listView.invalidateViews();
			}
		}
	}
	
	public void onBackPressed() 
	{
		// Super is not called, so the default finish of this activity does not happen here. The
		// key is passed on through ActionDispatcher instead.
		ActionDispatcher.broadcastMainMethod(this, "backkey");
	}
	
    protected void onCreate(Bundle icicle) 
    {
    	AppLog.log("AlbumPlay onCreate()");
        super.onCreate(icicle);
        setContentView(R.layout.listview_exp);

		// parentActivity must be set before setupMenus, which hands it to each ContextMenuDialog.
		// listView must be found before both setupMenus and loadAlbums, which use it.
		parentActivity = getParent();
        listView = (ExpandableListView)findViewById(R.id.exp_listview);
        
		listView.setOnChildClickListener(childClickListener);
        listView.setOnScrollListener(scrollListener);
        
        setupMenus();
        
        loadAlbums();
	
		// The list has just been loaded, so a pending change flag is cleared to keep the first
		// onResume from loading it a second time.
		if(RefreshFlags.albumsChanged)
		{
			RefreshFlags.albumsChanged = false;
		}
    }
    
	protected Dialog onCreateDialog(int id) 
	{
		AppLog.log("FolderPlay onCreateDialog():" + id);
    	Dialog dialog = null;
    	
        // A menu restored with the activity has no row selected, so it is not rebuilt.
        if(id == songMenuId && songItem != null)
        {
            AppLog.log("selectTitle2:" + songItem.title);
            songDialog = songMenu.createDialog(songItem.title);
            dialog = songDialog;
        }
        else if(id == albumMenuId && albumItem != null)
        {
            AppLog.log("selectTitle2:" + albumItem.albumName);
            albumDialog = albumMenu.createDialog(albumItem.albumName);
            dialog = albumDialog;
        }
        else
    	{
    		dialog = super.onCreateDialog(id);
    	}
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		optionsMenu = menu;
		// Only the toggle is added here; the action items come from updateMultiSelectMenu.
		optionsMenu.add(0, 0, 0, R.string.multi_select);
		return true;
	}	
   
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
	{
		super.onOptionsItemSelected(item);
		if(item.getItemId() == 0)
		{
			selectedIds.clear();
			multiSelect = !multiSelect;
			updateMultiSelectMenu();
		}
		else if(item.getItemId() == 100)
        {
	    	// Each action needs at least one selected id. With none, the tap is ignored and
	    	// multi-select stays on.
	    	if (selectedIds.size() > 0) 
	    	{
				PlaylistManager.chooseAndAddList(parentActivity, selectedIds);
				multiSelect = false;
				updateMultiSelectMenu();
			}
        }
		else if(item.getItemId() == 101)
        {
	    	if (selectedIds.size() > 0) 
	    	{
				PlaylistManager.addToDirectPlaylist(parentActivity, selectedIds);
				multiSelect = false;
				updateMultiSelectMenu();
			}
        }
		else if(item.getItemId() == 102)
        {
	    	if (selectedIds.size() > 0) 
	    	{
				MusicDeleter.deleteMusicList(parentActivity, selectedIds);
				multiSelect = false;
				updateMultiSelectMenu();
			}
        }
		
		return true;
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// This pairs with the registration in onResume. Unregistering a receiver that is not
		// registered throws, so the two calls must stay matched.
		unregisterReceiver(mediaReceiver);
		multiSelect = false;
		updateMultiSelectMenu();
	}
	
	@Override
	protected void onResume() 
	{
		AppLog.log("AlbumPlay onResume()");
		super.onResume();
		IntentFilter iF = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		iF.addAction("com.alnoria.util.musicplayer.listview");
		registerReceiver(mediaReceiver, iF);
		
		if(RefreshFlags.albumsChanged)
		{
			RefreshFlags.albumsChanged = false;
			loadAlbums();
		}

    	// Scroll to the current song when it was started from the album view
    	if(PlayerServiceHelper.musicService.hasTrack)
    	{
	    	// This branch runs only for playMode 1 with a known group position.
	    	if(PlayerServiceHelper.musicService.playMode == 1 && PlayerServiceHelper.musicService.viewInfo.albumCursorPos != -1)
	    	{
	    		// Collapsing every group first leaves the target as the only expanded one. Its
	    		// header then sits at flat position albumCursorPos, with its children right after
	    		// it.
	    		for (int i = 0; i < albumAdapter.getGroupCount(); i++) 
	    		{
	    		    listView.collapseGroup(i);
	    		}
	    		if(PlayerServiceHelper.musicService.viewInfo.albumCursorPos != -1)
	    		{
	    			listView.expandGroup(PlayerServiceHelper.musicService.viewInfo.albumCursorPos);
	    		}
	    		// With albumCursorPos 3 and cursorPos 2, the flat position is 3 + 2 + 1 = 6, the
	    		// third child of group 3. A cursorPos of -1 leaves pos on the group header.
	    		int pos = PlayerServiceHelper.musicService.viewInfo.albumCursorPos;
	    		if(PlayerServiceHelper.musicService.viewInfo.cursorPos > -1)
	    		{
	    			pos = PlayerServiceHelper.musicService.viewInfo.albumCursorPos + (PlayerServiceHelper.musicService.viewInfo.cursorPos + 1);
	    		}
	    		listView.setSelectionFromTop(pos, 0);
	    	}
	    	else
	    	{
	    		// The scroll position is kept and the rows are only redrawn, for example to
	    		// reflect a different current track.
	    		listView.invalidateViews();
	    	}
    	}
    	else
    	{
    		listView.invalidateViews();
    	}
	}
	
	Dialog songDialog = null, albumDialog = null;
	
	ExpandableListView.OnChildClickListener childClickListener = new AlbumChildClickListener(this);
	
	boolean idle = true;
	AbsListView.OnScrollListener scrollListener = new AlbumScrollListener(this);
	
	ServiceConnection serviceConnection = new AlbumServiceConnection(this);
}
