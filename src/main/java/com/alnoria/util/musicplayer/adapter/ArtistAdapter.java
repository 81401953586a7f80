package com.alnoria.util.musicplayer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorTreeAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.menu.list.ArtistPlay;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.ResourceLookup;
import com.alnoria.util.smartmp_clib.imageloader.TitleCleaner;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.playback.MediaQuery;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Two-level list: group rows are artists from MediaQuery.getArtists. Each artist has one child
 * row, a nested list of the artist's albums and their songs run by ArtistAlbumAdapter. The albums
 * open in each nested list are remembered per artist, so a rebound row opens them again.
 */
public class ArtistAdapter extends CursorTreeAdapter {

	ArtistPlay activity;
	/**
	 * Set by ArtistPlay before it opens the playing artist. The next bind of that artist's nested
	 * list opens only the playing album and clears the flag.
	 */
	public boolean restoringPosition = false;
	/**
	 * Open album positions (a List of Integer) of each nested list, keyed by artist id.
	 */
	Hashtable expandedPositions = new Hashtable();

	public ArtistAdapter(ArtistPlay context, Cursor cursor) {
		super(cursor, context, true);
		activity = context;
	}

	/**
	 * Called by ArtistAlbumAdapter when it binds an open album row.
	 */
	public void updateExpandedPosition(long artistId, int position) {
		// The key is boxed to Long, so callers must pass a long artist id. An Integer key would
		// never match.
		List positions = (List) expandedPositions.get(artistId);
		if (positions == null) {
			positions = new ArrayList();
			expandedPositions.put(artistId, positions);
		}
		// Every bind of an open row reports again, so duplicates are skipped.
		if (!positions.contains(position))
			positions.add(position);
	}

	/**
	 * Called by ArtistAlbumAdapter when it binds a closed album row.
	 */
	public void removeExpandedPosition(long artistId, int position) {
		List positions = (List) expandedPositions.get(artistId);
		// Integer.valueOf picks remove(Object). A bare int would remove by index instead.
		if (positions != null)
			positions.remove(Integer.valueOf(position));
	}

	@Override
	protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
		try {
			ExpandableListView albumList = (ExpandableListView) view;
			// The columns follow getChildrenCursor: 0 is the artist id, 1 is the artist's group
			// position.
			long artistId = cursor.getLong(0);
			int groupPosition = cursor.getInt(1);

			ArtistAlbumAdapter albumAdapter = (ArtistAlbumAdapter) albumList.getExpandableListAdapter();
			// Both id and position must match. The position is handed on to playback, so an artist
			// at a new position gets a new adapter.
			if (albumAdapter != null && albumAdapter.groupId == artistId && albumAdapter.groupPosition == groupPosition) {
				// Rebound for the same artist: the nested list keeps its open albums and only
				// redraws its rows.
				albumList.invalidateViews();
			} else {
				// A recycled row gets a new nested adapter; the one it replaces closes its cursor.
				ArtistAlbumAdapter oldAdapter = albumAdapter;
				// The new nested adapter owns the album cursor from here on.
				albumAdapter = new ArtistAlbumAdapter(activity, MediaQuery.getArtistAlbums(activity, artistId), this, artistId, groupPosition);
				albumList.setAdapter(albumAdapter);
				if (oldAdapter != null)
					oldAdapter.changeCursor(null);

				// A copy is walked, because binding the opened rows reports back into the same list.
				List positions = (List) expandedPositions.get(artistId);
				if (positions != null) {
					Object[] open = positions.toArray();
					for (int i = 0; i < open.length; i++) {
						albumList.expandGroup((Integer) open[i]);
					}
				}
			}

			// This runs after either branch, so the restore also applies to a reused nested list.
			if (restoringPosition && groupPosition == PlayerServiceHelper.musicService.viewInfo.artistCursorPos) {
				restoringPosition = false;
				// Every album is closed first, so only the playing album is left open. The next
				// binds drop the closed ones from expandedPositions.
				for (int i = 0; i < albumAdapter.getGroupCount(); i++) {
					albumList.collapseGroup(i);
				}
				// albumCursorPos must be a group position in this artist's album cursor.
				albumList.expandGroup(PlayerServiceHelper.musicService.viewInfo.albumCursorPos);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded) {
		try {
			ArtistGroupHolder holder = (ArtistGroupHolder) view.getTag();

			long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID));
			String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST));
			int numTracks = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_TRACKS));

			holder.artistNameView.setText(TitleCleaner.getDisplayArtist(artist));
			holder.songCountView.setText(String.format(ResourceLookup.getResources().getString(R.string.songs), numTracks));

			// While an artist plays, the service matches this row by its cursor position.
			if (PlayerServiceHelper.musicService.hasTrack && PlayerServiceHelper.musicService.isCurrentArtist(cursor.getPosition(), artist)) {
				view.setBackgroundResource(R.drawable.list_grp_play_selector);
			} else {
				view.setBackgroundResource(R.drawable.list_grp_selector);
			}

			holder.artistId = id;
			holder.artistName = artist;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Each artist has a single child: a one-row cursor holding the artist id and the artist's
	 * position in the group cursor, which the nested list passes on to playback.
	 */
	@Override
	protected Cursor getChildrenCursor(Cursor cursor) {
		// bindChildView reads these columns back by index 0 and 1. The names don't matter there.
		MatrixCursor child = new MatrixCursor(new String[] { MediaStore.Audio.Artists._ID, "position" });
		// The group cursor is already on this artist's row, so getPosition gives the artist's
		// group position.
		child.addRow(new Object[] { cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID)), cursor.getPosition() });
		return child;
	}

	@Override
	protected View newChildView(Context context, Cursor cursor, boolean isLastChild, ViewGroup parent) {
		// This nested list is measured at its full height. See ArtistAlbumListView.
		ExpandableListView albumList = new ArtistAlbumListView(context);
		// WRAP_CONTENT lets the nested list's full measured height become the row height.
		albumList.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		// Song clicks and long clicks inside the nested list go to ArtistPlay's own listeners.
		albumList.setOnChildClickListener(activity.childClickListener);
		albumList.setOnItemLongClickListener(activity.itemLongClickListener);

		AppLog.log("newChildView:" + cursor.getPosition());

		return albumList;
	}

	@Override
	protected View newGroupView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.list_artist, parent, false);
		TextView artistNameView = (TextView) view.findViewById(R.id.artistname);
		TextView songCountView = (TextView) view.findViewById(R.id.numbersongs);

		ArtistGroupHolder holder = new ArtistGroupHolder(artistNameView, songCountView);
		view.setTag(holder);

		AppLog.log("newGroupView:" + cursor.getPosition());

		return view;
	}
}
