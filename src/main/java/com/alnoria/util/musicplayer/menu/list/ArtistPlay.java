/*
 * Shows artists in an expandable list from MediaQuery.getArtists, with album and song rows below
 * each artist. Long-pressing a row opens a song, album or artist context menu. onCreateDialog
 * builds it from songItem, albumItem or artistItem, so the matching field must be set before the
 * dialog with that id is shown. The options menu switches a multi-select mode whose selectedIds go
 * to PlaylistManager or MusicDeleter. onResume registers the media receiver, reloads when
 * RefreshFlags.artistsChanged is set, and scrolls to the playing track when it was started from
 * this view. onPause unregisters the receiver and leaves multi-select.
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
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.adapter.ArtistAlbumHolder;
import com.alnoria.util.musicplayer.adapter.ArtistGroupHolder;
import com.alnoria.util.musicplayer.adapter.ArtistAdapter;
import com.alnoria.util.musicplayer.adapter.ArtistChildHolder;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.albumart.MusicDeleter;
import com.alnoria.util.smartmp_clib.albumart.PlaylistManager;
import com.alnoria.util.smartmp_clib.imageloader.RefreshFlags;
import com.alnoria.util.smartmp_clib.imageloader.TitleCleaner;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.dialog.UiUtils;
import com.alnoria.util.smartmp_clib.playback.MediaQuery;
import com.alnoria.util.smartmp_clib.ui.ContextMenuDialog;

import java.util.ArrayList;
import java.util.List;

public class ArtistPlay extends Activity 
{
	ExpandableListView listView;
    ArtistAdapter adapter;

    /**
     * These three ids are matched in onCreateDialog and must stay distinct.
     */
    static int songMenuId = 1;
    static int albumMenuId = 2;
    static int artistMenuId = 3;

    ArtistChildHolder songItem;
    ArtistAlbumHolder albumItem;
    ArtistGroupHolder artistItem;
    
    long selectedId;
    
	Activity parentActivity;
	
    ContextMenuDialog songMenu = null;
    ContextMenuDialog albumMenu = null;
    ContextMenuDialog artistMenu = null;
    
    int selectedGroup, selectedChild, selectedSong;
    
    public List selectedIds = new ArrayList();
    
    public boolean refreshing = false;
    public boolean multiSelect = false;
    
    Menu optionsMenu;
    
    BroadcastReceiver mediaReceiver = new ArtistRequeryReceiver(this);
    
    final void loadArtists() 
    {
    	// Unlike the album view, no preference-based exclusion is applied; every artist the query
    	// returns is listed.
    	Cursor mCursor = MediaQuery.getArtists(this);
    		
		if (mCursor != null)
	        startManagingCursor(mCursor);
	    
	    ArtistAdapter oldAdapter = adapter;
	    adapter = new ArtistAdapter(this, mCursor);
	    // The old cursor is closed only after the new adapter is in place, so the list never binds
	    // against a closed cursor.
	    listView.setAdapter(adapter);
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
	    songMenu.setOnItemSelectedListener(new ArtistContextMenuListener(this));

	    albumMenu = new ContextMenuDialog(parentActivity, this, albumMenuId);
	    albumMenu.addItem(R.string.menu_delete, R.drawable.ic_action_trash, 2);
	    albumMenu.addItem(R.string.menu_addplaylist, R.drawable.ic_action_coffee, 3);
	    albumMenu.addItem(R.string.menu_editalbum, R.drawable.ic_action_edit, 4);
	    albumMenu.setOnItemSelectedListener(new ArtistAlbumMenuListener(this));
	    
	    artistMenu = new ContextMenuDialog(parentActivity, this, artistMenuId);
	    // Each menu numbers its own items, and the same id, such as 2, appears in all three menus.
	    // Which listener receives the id tells them apart.
	    artistMenu.addItem(R.string.menu_delete_artist, R.drawable.ic_action_trash, 2);
	    artistMenu.addItem(R.string.menu_delete_artistalbum, R.drawable.ic_action_trash, 3);
	    artistMenu.addItem(R.string.menu_addplaylist_artist, R.drawable.ic_action_coffee, 4);
	    artistMenu.addItem(R.string.menu_addplaylist_artistalbum, R.drawable.ic_action_coffee, 5);
	    artistMenu.addItem(R.string.menu_editartist, R.drawable.ic_action_edit, 6);
	    artistMenu.setOnItemSelectedListener(new ArtistMenuListener(this));
	    
		// itemLongClickListener is a field initializer, so it already exists when onCreate calls
		// setupMenus.
		listView.setOnItemLongClickListener(itemLongClickListener);
    }
    
	public AdapterView.OnItemLongClickListener itemLongClickListener = new ArtistItemLongClickListener(this);

	void updateMultiSelectMenu()
	{
        // Before onCreateOptionsMenu has run there is no menu, and this method does nothing.
        if(optionsMenu != null)
		{
			if(multiSelect)
			{
		        // Item 0 is re-added with the cancel title. The three action ids exist only in
		        // this state.
		        optionsMenu.removeItem(0);
		        optionsMenu.add(0, 0, 0, R.string.multi_select_cancel);
		        optionsMenu.add(0, 100, 0, R.string.menu_addplaylist);
		        optionsMenu.add(0, 101, 0, R.string.multi_select_play);
		        optionsMenu.add(0, 102, 0, R.string.menu_delete);
		        listView.invalidateViews();
			}
			else
			{
		        // Removing ids that are absent is ignored by Menu.removeItem, so calling this
		        // branch twice is harmless.
		        optionsMenu.removeItem(0);
				optionsMenu.removeItem(100);
				optionsMenu.removeItem(101);
				optionsMenu.removeItem(102);
				optionsMenu.add(0, 0, 0, R.string.multi_select);
				// Rows are redrawn so they reflect the new multiSelect value.
				listView.invalidateViews();
			}
		}
	}
	
	public void onBackPressed() 
	{
		// Without a call to super, the activity does not finish here; the key is passed on through
		// ActionDispatcher.
		ActionDispatcher.broadcastMainMethod(this, "backkey");
	}

    protected void onCreate(Bundle icicle) 
    {
    	AppLog.log("ArtistPlay onCreate()");
        super.onCreate(icicle);
        setContentView(R.layout.listview_exp);	 
        
		// Both fields are set before setupMenus, which passes parentActivity to each
		// ContextMenuDialog and attaches a listener to listView.
		parentActivity = getParent();
        listView = (ExpandableListView)findViewById(R.id.exp_listview);
        
        
		listView.setOnChildClickListener(childClickListener);
        listView.setOnScrollListener(scrollListener);
        
        setupMenus();
        
        loadArtists();
        
		// The flag is cleared because the list was just loaded; otherwise the first onResume would
		// load it again.
		if(RefreshFlags.artistsChanged)
		{
			RefreshFlags.artistsChanged = false;
		}
    }
    
	protected Dialog onCreateDialog(int id) 
	{
    	Dialog dialog = null;
        AppLog.log("FolderPlay onCreateDialog()");
        
        // A menu restored with the activity has no row selected, so it is not rebuilt.
        if(id == songMenuId && songItem != null)
        {
        	AppLog.log("selectTitle1:" + songItem.title);
            songDialog = songMenu.createDialog(songItem.title);
            dialog = songDialog;
        }
        else if(id == albumMenuId && albumItem != null)
        {
            AppLog.log("selectTitle2:" + albumItem.album);
            // Album and artist headings pass through TitleCleaner.getDisplayArtist, while the song
            // heading uses the raw title.
            albumDialog = albumMenu.createDialog(TitleCleaner.getDisplayArtist(albumItem.album));
            dialog = albumDialog;
        }
        else if(id == artistMenuId && artistItem != null)
        {
            AppLog.log("selectTitle3:" + artistItem.artistName);
            artistDialog = artistMenu.createDialog(TitleCleaner.getDisplayArtist(artistItem.artistName));
            dialog = artistDialog;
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
		// Only the toggle starts in the menu; updateMultiSelectMenu adds the actions.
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
	    	// An empty selection makes each action a no-op and keeps multi-select on.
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
		// This must stay matched with registerReceiver in onResume, since unregistering an
		// unregistered receiver throws.
		unregisterReceiver(mediaReceiver);
		multiSelect = false;
		updateMultiSelectMenu();
	}
	
	@Override
	protected void onResume() 
	{
		AppLog.log("ArtistPlay onResume()");

		super.onResume();
		IntentFilter iF = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		iF.addAction("com.alnoria.util.musicplayer.listview");
		registerReceiver(mediaReceiver, iF);
		
		// The reload happens only when another part of the app has raised the flag.
		if(RefreshFlags.artistsChanged)
		{
			RefreshFlags.artistsChanged = false;
			loadArtists();
		}

    	// Scroll to the current song when it was started from the artist view
    	if(PlayerServiceHelper.musicService.hasTrack)
    	{
	    	// This branch runs only for playMode 2 with a known artist group.
	    	if(PlayerServiceHelper.musicService.playMode == 2 && PlayerServiceHelper.musicService.viewInfo.artistCursorPos != -1)
	    	{
	    		adapter.restoringPosition = true;
	    		// Collapsing all groups first makes the target artist the only expanded group, so
	    		// its header sits at flat position artistCursorPos.
	    		for (int i = 0; i < adapter.getGroupCount(); i++) 
	    		{
	    		    listView.collapseGroup(i);
	    		}
	    		if(PlayerServiceHelper.musicService.viewInfo.artistCursorPos != -1)
	    		{
	    			listView.expandGroup(PlayerServiceHelper.musicService.viewInfo.artistCursorPos);
	    		}
	    		int pos = PlayerServiceHelper.musicService.viewInfo.artistCursorPos;
	    		// y is a row count built from the album and song positions. For example,
	    		// albumCursorPos 1 and cursorPos 2 give y = 2 + 3 = 5.
	    		int y = (PlayerServiceHelper.musicService.viewInfo.albumCursorPos + 1) + PlayerServiceHelper.musicService.viewInfo.cursorPos + 1;
	    		// The negative offset pushes the artist header y rows of 60dp above the top edge,
	    		// such as 5 × 60dp. This treats every row below the header as 60dp tall.
	    		listView.setSelectionFromTop(pos, -y * UiUtils.dpToPx(this, 60));
	    	}
	    	else
	    	{
	    		// Otherwise the scroll position is kept and the rows are only redrawn.
	    		listView.invalidateViews();
	    	}
    	}
    	else
    	{
    		listView.invalidateViews();
    	}
	}
	
	Dialog songDialog = null, albumDialog = null, artistDialog = null;
	
	public ExpandableListView.OnChildClickListener childClickListener = new ArtistChildClickListener(this);
	
	boolean idle = true;
	AbsListView.OnScrollListener scrollListener = new ArtistScrollListener(this);
	
	ServiceConnection serviceConnection = new ArtistServiceConnection(this);
}
