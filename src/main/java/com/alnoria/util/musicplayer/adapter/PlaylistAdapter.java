/*
 * Shows playlists as expandable groups whose children are that playlist's member songs, using
 * CursorTreeAdapter's inflate-then-bind cycle with holders kept in each view's tag.
 * getChildrenCursor fetches a group's members through MediaQuery.getPlaylistSongs. Child rows are
 * highlighted against the player service and, in multi-select mode, checked against the activity's
 * selectedItems map of playlist id to membership ids, which PlaylistCheckListener updates.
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
import com.alnoria.util.musicplayer.menu.list.PlayList;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.albumart.MediaHelper;
import com.alnoria.util.smartmp_clib.imageloader.ImageLoader;
import com.alnoria.util.smartmp_clib.imageloader.TitleCleaner;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.playback.MediaQuery;

import java.util.List;

public class PlaylistAdapter extends CursorTreeAdapter {

	PlayList activity;
	SharedPreferences prefs;

	public PlaylistAdapter(PlayList context, Cursor cursor) {
		// The true argument turns on the base adapter's auto-requery for the playlist cursor.
		super(cursor, context, true);
		activity = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
		try {
			PlaylistChildHolder holder = (PlaylistChildHolder) view.getTag();

			// Each member row carries three ids: PLAYLIST_ID is the owning playlist, _ID is the
			// membership entry and AUDIO_ID is the song. The same song listed twice has two _ID
			// values but one AUDIO_ID.
			long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.PLAYLIST_ID));
			long playId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members._ID));
			long audioId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID));
			String displayName = cursor.getString(cursor.getColumnIndexOrThrow(Media.DISPLAY_NAME));
			String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.TITLE));
			long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.ALBUM_ID));
			String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.ALBUM));

			long artistId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.ARTIST_ID));
			String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.ARTIST));
			long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.DURATION));

			// A null title or album becomes an empty string. displayName and artist are passed on
			// as read.
			if (title == null)
				title = "";
			if (album == null)
				album = "";

			String durationStr = "";
			// Milliseconds are cut to whole seconds, so 240500 gives 240. A zero or negative
			// duration leaves only a space before the album.
			if (duration > 0) {
				long seconds = duration / 1000;
				durationStr = MediaHelper.formatDuration(context, seconds);
			                   }
			holder.titleView.setText(prefs.getBoolean("chk_title_filename", false) ? displayName : title);
			// This view holds the duration followed by the album, and the artist gets its own view
			// below.
			holder.durationAlbumView.setText(TitleCleaner.createBoldSpan(durationStr + " ", TitleCleaner.getDisplayArtist(album)));
			holder.artistView.setText(TitleCleaner.getDisplayArtist(artist));

			// library type 3 matches the playing entry by playlist member id, other types by audio id
			if (PlayerServiceHelper.musicService.hasTrack 	&& ((PlayerServiceHelper.musicService.playMode == 3 && PlayerServiceHelper.musicService.isCurrentPlaylistPos(playId)) 
											|| (PlayerServiceHelper.musicService.playMode != 3 && PlayerServiceHelper.musicService.isCurrentMusic(audioId)))) {
				view.setBackgroundResource(R.drawable.list_child_play_selector);
			} else {
				view.setBackgroundResource(R.drawable.list_child_selector);
			}

			ImageLoader.getInstance(context).loadAlbumInto(holder.albumArtView, albumId);

			if (activity.multiSelectMode) {
				holder.checkBox.setVisibility(View.VISIBLE);
				// A row is checked only when its playlist has a list in selectedItems that holds
				// this membership id. Selection is therefore per playlist entry, not per song.
				holder.checkBox.setChecked(activity.selectedItems.containsKey(id) && ((List) activity.selectedItems.get(id)).contains(playId));
				// A new listener is set on each bind, so a reused checkbox updates the playlist
				// and entry now shown.
				holder.checkBox.setOnClickListener(new PlaylistCheckListener(this, id, playId));
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}

			// Copies the row's values onto the holder, where they stay reachable from the view's
			// tag after the cursor moves. position is the child cursor's index within this
			// playlist.
			holder.playlistId = id;
			holder.title = title;
			holder.itemId = playId;
			holder.audioId = audioId;
			holder.position = cursor.getPosition();
			holder.albumId = albumId;
			holder.album = album;
			holder.artistId = artistId;
			holder.artist = artist;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	protected void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded) {
		try {
			PlaylistGroupHolder holder = (PlaylistGroupHolder) view.getTag();

			// Shows the playlist name and highlights the group only while a track is loaded and
			// the service reports this playlist id as current.
			long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID));
			String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME));
			holder.nameView.setText(name);

			if (PlayerServiceHelper.musicService.hasTrack && PlayerServiceHelper.musicService.isCurrentPlaylist(id)) {
				view.setBackgroundResource(R.drawable.list_grp_play_selector);
			} else {
				view.setBackgroundResource(R.drawable.list_grp_selector);
			}

			holder.id = id;
			holder.name = name;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected Cursor getChildrenCursor(Cursor cursor) {

		// Reads the playlist's _id from the group row and returns its members from
		// MediaQuery.getPlaylistSongs, with the activity as context.
		long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID));
		return MediaQuery.getPlaylistSongs(activity, id);
	}

	@Override
	protected View newChildView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent) {
		// Inflates a member row, shows img_under, sets the art placeholder and stores the
		// PlaylistChildHolder that bindChildView casts back from the tag.
		final LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.list_media_playlist, parent, false);
		view.findViewById(R.id.img_under).setVisibility(View.VISIBLE);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.chk_list);
		TextView titleView = (TextView) view.findViewById(R.id.media_text_title);
		TextView durationAlbumView = (TextView) view.findViewById(R.id.media_text_duralbum);
		TextView artistView = (TextView) view.findViewById(R.id.media_text_artist);
		ImageView albumArtView = (ImageView) view.findViewById(R.id.list_media_img);

		ImageLoader.setPlaceholderBackground(context, albumArtView);

		PlaylistChildHolder holder = new PlaylistChildHolder(checkBox, titleView, durationAlbumView, artistView, albumArtView);
		view.setTag(holder);

		return view;
	}

	@Override
	protected View newGroupView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent) {
		// Group rows carry only a name view, so the holder wraps just that one TextView.
		final LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.list_playlist, parent, false);
		TextView nameView = (TextView) view.findViewById(R.id.playlistname);

		PlaylistGroupHolder holder = new PlaylistGroupHolder(nameView);
		view.setTag(holder);

		AppLog.log("newGroupView:" + cursor.getPosition());

		return view;
	}
}
