/*
 * Queries the songs again on each edit of the search box and swaps a new cursor adapter into
 * quickPlay's list. Text that is blank after trimming is queried as null and clears isSearching;
 * any other text sets it.
 */
package com.alnoria.util.musicplayer.menu;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;

import com.alnoria.util.musicplayer.adapter.MediaCursorAdapter;
import com.alnoria.util.smartmp_clib.playback.MediaQuery;

class SearchTextWatcher implements TextWatcher
{
	final QuickPlay quickPlay;
	
	SearchTextWatcher(QuickPlay context)
	{
		this.quickPlay = context;
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{
		String searchQuery = s.toString().trim();
		if("".equals(searchQuery))
		{
			searchQuery = null;
			quickPlay.isSearching = false;
		}
		else
		{
			quickPlay.isSearching = true;
		}
		
		try
		{
			// The cursor may be null; it is still handed to the new adapter, but the activity only
			// manages non-null cursors.
			Cursor c = MediaQuery.getSearchSongs(quickPlay, searchQuery);
			if(c != null)
			{
				quickPlay.startManagingCursor(c);
			}
			// The old adapter is fetched before the replacement so that its cursor can be released
			// once the list points at the new one.
			MediaCursorAdapter oldAdapter = (MediaCursorAdapter) quickPlay.listView.getAdapter();
			MediaCursorAdapter adapter = new MediaCursorAdapter(quickPlay, c);
			quickPlay.listView.setAdapter(adapter);
			// The replaced list's cursor is closed, and the activity no longer requeries it.
			if(oldAdapter != null)
			{
				quickPlay.stopManagingCursor(oldAdapter.getCursor());
				oldAdapter.changeCursor(null);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{}
}
