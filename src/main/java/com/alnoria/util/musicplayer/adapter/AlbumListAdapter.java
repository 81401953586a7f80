/*
 * Feeds AlbumPlay's expandable list from an album cursor. Each group row binds one album, and
 * expanding it makes getChildrenCursor query that album's songs, whose rows bindChildView fills.
 * Rows are inflated once in newGroupView and newChildView with a holder as their tag, and every
 * bind rewrites the holder so AlbumPlay can read the song or album behind a row. Binding reads
 * AlbumPlay's multiSelect flag and selectedIds, and asks the player service which row is playing.
 */
package com.alnoria.util.musicplayer.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorTreeAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.menu.list.AlbumPlay;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.ResourceLookup;
import com.alnoria.util.smartmp_clib.albumart.MediaHelper;
import com.alnoria.util.smartmp_clib.imageloader.ImageLoader;
import com.alnoria.util.smartmp_clib.imageloader.TitleCleaner;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.playback.MediaQuery;

/**
 * Two-level list: group rows are albums and child rows are their songs from
 * MediaQuery.getAlbumSongs. The rows look like those of ArtistAlbumAdapter.
 */
public class AlbumListAdapter extends CursorTreeAdapter {

	/**
	 * The screen whose multi-select flag and selection list the child rows read and write.
	 */
	AlbumPlay activity;
	/**
	 * Read at every child bind, so a changed title setting shows on the next bind.
	 */
	SharedPreferences prefs;

	public AlbumListAdapter(AlbumPlay context, Cursor cursor) {
		// The true flag makes CursorTreeAdapter requery the album cursor when its content changes.
		super(cursor, context, true);
		activity = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * The song cursor has no album art column, so the art path is taken from the song's album
	 * row once the child is bound.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		// getGroup moves the album cursor to this group, so its ALBUM_ART belongs to the child's
		// album; it is read after super.getChildView so that a newly inflated row already has its
		// holder.
		Cursor group = getGroup(groupPosition);
		((AlbumChildHolder) view.getTag()).albumArt = group.getString(group.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART));
		return view;
	}

	@Override
	protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
		try {
			AlbumChildHolder holder = (AlbumChildHolder) view.getTag();

			// A missing column makes getColumnIndexOrThrow throw, which the catch below prints,
			// leaving the row partly bound.
			long id = cursor.getLong(cursor.getColumnIndexOrThrow(Media._ID));
			String displayName = cursor.getString(cursor.getColumnIndexOrThrow(Media.DISPLAY_NAME));
			String title = cursor.getString(cursor.getColumnIndexOrThrow(Media.TITLE));
			String album = cursor.getString(cursor.getColumnIndexOrThrow(Media.ALBUM));
			long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(Media.ALBUM_ID));
			String artist = cursor.getString(cursor.getColumnIndexOrThrow(Media.ARTIST));
			long artistId = cursor.getLong(cursor.getColumnIndexOrThrow(Media.ARTIST_ID));
			long duration = cursor.getLong(cursor.getColumnIndexOrThrow(Media.DURATION));

			// Null title and album become empty strings so the holder never stores null for them;
			// the artist is kept as read.
			if (title == null)
				title = "";
			if (album == null)
				album = "";

			// Milliseconds are cut to whole seconds. A zero or negative duration shows only the
			// artist.
			String durationStr = "";
			if (duration > 0) {
				// For example, 215000 ms gives 215 seconds, and 999 ms gives 0 seconds, which is
				// still passed on because only the millisecond value is tested.
				long seconds = duration / 1000;
				durationStr = MediaHelper.formatDuration(context, seconds);
			}
			// When the "chk_title_filename" preference is on, the file name replaces the tag
			// title.
			holder.titleView.setText(prefs.getBoolean("chk_title_filename", false) ? displayName : title);
			holder.durationArtistView.setText(TitleCleaner.createBoldSpan(durationStr + " ", TitleCleaner.getDisplayArtist(artist)));

			// hasTrack is tested first, so the service's current song is compared only while
			// something is loaded.
			if (PlayerServiceHelper.musicService.hasTrack && PlayerServiceHelper.musicService.isCurrentMusic(id)) {
				view.setBackgroundResource(R.drawable.list_child_play_selector);
			} else {
				view.setBackgroundResource(R.drawable.list_child_selector);
			}

			// Art is loaded by album id, not from the holder's albumArt path.
			ImageLoader.getInstance(context).loadAlbumInto(holder.albumArtView, albumId);

			// Rebuilt per bind so a recycled checkbox never acts on an earlier row's song.
			if (activity.multiSelect) {
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(activity.selectedIds.contains(id));
				holder.checkBox.setOnClickListener(new AlbumCheckListener(this, id));
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}

			// The holder is written last, so if an earlier step throws it still carries the
			// previous row's song.
			holder.songId = id;
			holder.title = title;
			holder.albumId = albumId;
			holder.album = album;
			holder.artistId = artistId;
			holder.artist = artist;
			holder.cursorPosition = cursor.getPosition();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded) {
		try {
			AlbumGroupHolder holder = (AlbumGroupHolder) view.getTag();

			long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID));
			String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM));
			String albumArt = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART));
			int numSongs = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS));

			// The folder icon is shown until or unless the album's art loads.
			ImageLoader.getInstance(context).loadAlbumIntoSized(holder.albumArtView, id, R.drawable.ic_action_folder_closed);
			holder.albumNameView.setText(TitleCleaner.getDisplayArtist(album));
			// R.string.songs is a format string that takes the song count, for example 12.
			holder.songCountView.setText(String.format(ResourceLookup.getResources().getString(R.string.songs), numSongs));

			// The playing album is matched by its id.
			if (PlayerServiceHelper.musicService.hasTrack && PlayerServiceHelper.musicService.isCurrentAlbum(id)) {
				view.setBackgroundResource(R.drawable.list_grp_play_selector);
			} else {
				view.setBackgroundResource(R.drawable.list_grp_selector);
			}

			holder.albumId = id;
			holder.albumArt = albumArt;
			holder.albumName = album;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected Cursor getChildrenCursor(Cursor cursor) {
		// Uses the id of the album row being expanded, so each album gets its own song cursor.
		long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID));
		return MediaQuery.getAlbumSongs(activity, id);
	}

	@Override
	protected View newChildView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.list_media_artist_album, parent, false);
		// The image under the row is shown for every song row.
		view.findViewById(R.id.img_under).setVisibility(View.VISIBLE);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.chk_list);
		TextView titleView = (TextView) view.findViewById(R.id.media_text_title);
		TextView durationArtistView = (TextView) view.findViewById(R.id.media_text_durartist);
		ImageView albumArtView = (ImageView) view.findViewById(R.id.list_media_img);

		// The placeholder is set once here; a bind only loads the art over it.
		ImageLoader.setPlaceholderBackground(context, albumArtView);

		AlbumChildHolder holder = new AlbumChildHolder(checkBox, durationArtistView, titleView, albumArtView);
		view.setTag(holder);

		return view;
	}

	@Override
	protected View newGroupView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.list_artist_album, parent, false);
		view.findViewById(R.id.img_under).setVisibility(View.VISIBLE);

		ImageView albumArtView = (ImageView) view.findViewById(R.id.list_albumart);
		// The folder icon is the background that album art is drawn over.
		albumArtView.setBackgroundResource(R.drawable.ic_action_folder_closed);
		TextView albumNameView = (TextView) view.findViewById(R.id.albumname);
		TextView songCountView = (TextView) view.findViewById(R.id.numbersongs);

		AlbumGroupHolder holder = new AlbumGroupHolder(albumArtView, albumNameView, songCountView);
		view.setTag(holder);

		// Logs the cursor position at which a new group view was inflated.
		AppLog.log("newGroupView:" + cursor.getPosition());

		return view;
	}
}
