/*
 * Shows one artist's albums as expandable groups, and each group opens to that album's songs, as a
 * nested list inside an outer ArtistAdapter row. CursorTreeAdapter calls newGroupView and
 * newChildView to inflate rows and attach holders, then bindGroupView and bindChildView to fill
 * them from the current cursor row, while getChildrenCursor supplies each group's song cursor.
 * Every group bind reports its expanded or collapsed state back to groupListener under groupId.
 * Song rows share the activity's multiSelect flag and selectedIds list with ArtistCheckListener,
 * and both row kinds ask PlayerServiceHelper.musicService whether they hold the playing track or
 * album.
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
import com.alnoria.util.musicplayer.menu.list.ArtistPlay;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.ResourceLookup;
import com.alnoria.util.smartmp_clib.albumart.MediaHelper;
import com.alnoria.util.smartmp_clib.imageloader.ImageLoader;
import com.alnoria.util.smartmp_clib.imageloader.TitleCleaner;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.playback.MediaQuery;

public class ArtistAlbumAdapter extends CursorTreeAdapter {

	/**
	 * Owning screen. Its multiSelect flag and selectedIds list drive the song checkboxes, and it
	 * is the context for the child song queries.
	 */
	ArtistPlay activity;
	Cursor cursor;
	/**
	 * Default shared preferences, read on every child bind for chk_title_filename.
	 */
	SharedPreferences prefs;
	ArtistAdapter groupListener;
	int groupPosition;
	long groupId;

	/**
	 * The cursor is kept in a field as well as passed to super. groupId and groupPosition identify
	 * this nested list to groupListener.
	 */
	public ArtistAlbumAdapter(ArtistPlay context, Cursor cursor, ArtistAdapter groupListener, long id, int position) {
		// The true argument turns on the base adapter's auto-requery for the group cursor.
		super(cursor, context, true);
		this.cursor = cursor;
		activity = context;
		this.groupListener = groupListener;
		this.groupId = id;
		this.groupPosition = position;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
		// Any failure while reading columns or filling views is printed and not rethrown, so the
		// row keeps whatever was set before the failure.
		try {
			ArtistChildHolder holder = (ArtistChildHolder) view.getTag();

			long id = cursor.getLong(cursor.getColumnIndexOrThrow(Media._ID));
			String displayName = cursor.getString(cursor.getColumnIndexOrThrow(Media.DISPLAY_NAME));
			String title = cursor.getString(cursor.getColumnIndexOrThrow(Media.TITLE));
			String album = cursor.getString(cursor.getColumnIndexOrThrow(Media.ALBUM));
			// album art is read from the song's album row, as the song cursor has none
			String albumArt = MediaQuery.getAlbumArtPath(context, cursor.getLong(cursor.getColumnIndexOrThrow(Media.ALBUM_ID)));

			long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(Media.ALBUM_ID));
			String artist = cursor.getString(cursor.getColumnIndexOrThrow(Media.ARTIST));
			long artistId = cursor.getLong(cursor.getColumnIndexOrThrow(Media.ARTIST_ID));
			long duration = cursor.getLong(cursor.getColumnIndexOrThrow(Media.DURATION));

			// A null title or album becomes an empty string before it reaches the holder.
			// displayName and artist are passed on exactly as read.
			if (title == null)
				title = "";
			if (album == null)
				album = "";

			String durationStr = "";
			// Durations are in milliseconds. A zero or negative value leaves the label empty,
			// otherwise it is cut to whole seconds, so 215400 ms gives 215 before formatting.
			if (duration > 0) {
				long seconds = duration / 1000;
				durationStr = MediaHelper.formatDuration(context, seconds);
			}
			// The preference is read on each bind, so a change to it shows on the next redraw.
			// When it is on, the file's display name replaces the tag title.
			holder.titleView.setText(prefs.getBoolean("chk_title_filename", false) ? displayName : title);
			// Duration and artist share one view. With no duration, the first part of the span is
			// just a single space.
			holder.durationArtistView.setText(TitleCleaner.createBoldSpan(durationStr + " ", TitleCleaner.getDisplayArtist(artist)));

			// Rows are rebound when reused, so the background is set in both branches. Only the
			// song that matches the service's current track gets the playing selector.
			if (PlayerServiceHelper.musicService.hasTrack && PlayerServiceHelper.musicService.isCurrentMusic(id)) {
				view.setBackgroundResource(R.drawable.list_child_play_selector);
			} else {
				view.setBackgroundResource(R.drawable.list_grp_child_selector);
			}

			ImageLoader.getInstance(context).loadAlbumInto(holder.albumArtView, albumId);

			// The listener is replaced on every bind so a recycled checkbox never acts on an
			// earlier row's id.
			if (activity.multiSelect) {
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(activity.selectedIds.contains(id));
				holder.checkBox.setOnClickListener(new ArtistCheckListener(this, id));
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}

			// Copies the row's values onto the holder, which stays reachable from the view's tag
			// after the cursor has moved on. position is the child cursor's row index within this
			// album.
			holder.songId = id;
			holder.title = title;
			holder.albumId = albumId;
			holder.album = album;
			holder.albumArt = albumArt;
			holder.artistId = artistId;
			holder.artist = artist;
			holder.position = cursor.getPosition();
			holder.adapter = this;
			holder.groupPosition = groupPosition;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded) {
		try {
			ArtistAlbumHolder holder = (ArtistAlbumHolder) view.getTag();

			// This runs on every bind, not only when the state changes. The key is this nested
			// list's groupId plus the album row's cursor position.
			if (isExpanded) {
				groupListener.updateExpandedPosition(groupId, cursor.getPosition());
			} else {
				groupListener.removeExpandedPosition(groupId, cursor.getPosition());
			}

			// The _id of the group row is used below as the album id for the art, the playing
			// highlight and holder.albumId.
			long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID));
			String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM));
			String albumArt = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART));
			String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST));
			int numSongs = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS));
			int numSongsUnderArtist = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS_FOR_ARTIST));

			ImageLoader.getInstance(context).loadAlbumIntoSized(holder.albumArtView, id, R.drawable.ic_action_folder_closed);
			holder.albumNameView.setText(TitleCleaner.getDisplayArtist(album));

			// When every song on the album is by this artist, a single count is shown. Otherwise
			// both counts appear: an album of 12 songs with 4 by this artist formats
			// songs_in_artist with 12 and 4.
			if (numSongs == numSongsUnderArtist) {
				holder.songCountView.setText(String.format(ResourceLookup.getResources().getString(R.string.songs), numSongs));
			} else {
				holder.songCountView.setText(String.format(ResourceLookup.getResources().getString(R.string.songs_in_artist), numSongs, numSongsUnderArtist));
			}

			// The group is highlighted only while a track is loaded and the service reports this
			// album id as current. Otherwise the plain group selector is restored.
			if (PlayerServiceHelper.musicService.hasTrack && PlayerServiceHelper.musicService.isCurrentAlbum(id)) {
				view.setBackgroundResource(R.drawable.list_grp_play_selector);
			} else {
				view.setBackgroundResource(R.drawable.list_child_grp_selector);
			}

			holder.albumId = id;
			holder.album = album;
			holder.albumArt = albumArt;
			holder.artist = artist;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected Cursor getChildrenCursor(Cursor cursor) {
		// Reads the group row's _id and passes it to MediaQuery.getAlbumSongs, with the activity
		// as context. The cursor it returns backs this group's children.
		long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID));
		return MediaQuery.getAlbumSongs(activity, id);
	}

	@Override
	protected View newChildView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent) {
		// bindChildView casts the tag set here, so every child view it receives must come from
		// this method.
		final LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.list_media_artist_album, parent, false);
		view.findViewById(R.id.img_under).setVisibility(View.VISIBLE);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.chk_list);
		TextView titleView = (TextView) view.findViewById(R.id.media_text_title);
		TextView durationArtistView = (TextView) view.findViewById(R.id.media_text_durartist);
		ImageView albumArtView = (ImageView) view.findViewById(R.id.list_media_img);

		ImageLoader.setPlaceholderBackground(context, albumArtView);

		ArtistChildHolder holder = new ArtistChildHolder(checkBox, durationArtistView, titleView, albumArtView);
		view.setTag(holder);

		AppLog.log("newChildView:" + cursor.getPosition());

		return view;
	}

	@Override
	protected View newGroupView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent) {
		// Inflates an album group row, shows img_under and attaches an ArtistAlbumHolder that
		// bindGroupView reads back from the tag.
		final LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.list_artist_album, parent, false);
		view.findViewById(R.id.img_under).setVisibility(View.VISIBLE);

		ImageView albumArtView = (ImageView) view.findViewById(R.id.list_albumart);
		// The closed-folder drawable is the background before any image loads. bindGroupView
		// passes the same drawable to the image loader as its fallback.
		albumArtView.setBackgroundResource(R.drawable.ic_action_folder_closed);
		TextView albumNameView = (TextView) view.findViewById(R.id.albumname);
		TextView songCountView = (TextView) view.findViewById(R.id.numbersongs);

		ArtistAlbumHolder holder = new ArtistAlbumHolder(albumArtView, albumNameView, songCountView);
		view.setTag(holder);

		AppLog.log("newGroupView:" + cursor.getPosition());

		return view;
	}
}
