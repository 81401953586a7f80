package com.alnoria.util.musicplayer.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Audio.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.menu.QuickPlay;
import com.alnoria.util.smartmp_clib.albumart.MediaHelper;
import com.alnoria.util.smartmp_clib.imageloader.ImageLoader;
import com.alnoria.util.smartmp_clib.imageloader.TitleCleaner;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

/**
 * Song rows of QuickPlay over a cursor from MediaQuery.getSearchSongs. Each row's check box adds
 * or removes its song id in activity.selectedIds while the multi-select mode is on.
 */
public class MediaCursorAdapter extends CursorAdapter implements View.OnClickListener {

	QuickPlay activity;
	SharedPreferences prefs;

	public MediaCursorAdapter(QuickPlay context, Cursor cursor) {
		// autoRequery is true, so the adapter requeries when the cursor's content changes.
		super(context, cursor, true);
		activity = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.list_media_folder, parent, false);
		view.findViewById(R.id.img_under).setVisibility(View.VISIBLE);

		MediaViewHolder holder = new MediaViewHolder((CheckBox) view.findViewById(R.id.chk_list),
				(ImageView) view.findViewById(R.id.list_media_img),
				(TextView) view.findViewById(R.id.media_text_title),
				(TextView) view.findViewById(R.id.media_text_duralbum),
				(TextView) view.findViewById(R.id.media_text_artist));

		// The placeholder is set once here, and each bind loads the real art over it.
		ImageLoader.setPlaceholderBackground(context, holder.albumArtView);

		// The scroll listener finds the song through the title view, the click listeners through
		// the row, and onClick through the check box.
		view.setTag(holder);
		holder.titleView.setTag(holder);
		holder.checkBox.setTag(holder);
		// One listener serves every row and finds the song through the box's tag, so binds never
		// replace it.
		holder.checkBox.setOnClickListener(this);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		try {
			// A missing column throws, and the catch below only logs it, so the row can stay
			// part-bound.
			MediaViewHolder holder = (MediaViewHolder) view.getTag();

			long id = cursor.getLong(cursor.getColumnIndexOrThrow(Media._ID));
			String displayName = cursor.getString(cursor.getColumnIndexOrThrow(Media.DISPLAY_NAME));
			// title and album get no "" fallback here. Nulls go straight to the views and the
			// holder.
			String title = cursor.getString(cursor.getColumnIndexOrThrow(Media.TITLE));
			String album = cursor.getString(cursor.getColumnIndexOrThrow(Media.ALBUM));
			long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(Media.ALBUM_ID));
			String artist = cursor.getString(cursor.getColumnIndexOrThrow(Media.ARTIST));
			long artistId = cursor.getLong(cursor.getColumnIndexOrThrow(Media.ARTIST_ID));
			long duration = cursor.getLong(cursor.getColumnIndexOrThrow(Media.DURATION));

			// The duration is in milliseconds and is shown in whole seconds; none is shown when
			// it is zero or negative.
			String durationStr = "";
			if (duration > 0) {
				// For example, 215999 ms gives 215 s.
				durationStr = MediaHelper.formatDuration(context, duration / 1000);
			}
			// The "chk_title_filename" preference shows the file name instead of the tag title.
			holder.titleView.setText(prefs.getBoolean("chk_title_filename", false) ? displayName : title);
			holder.durationAlbumView.setText(TitleCleaner.createBoldSpan(durationStr + " ", TitleCleaner.getDisplayArtist(album)));
			holder.artistView.setText(TitleCleaner.getDisplayArtist(artist));

			// Both branches set a background, so a recycled row drops an earlier row's play
			// highlight.
			if (PlayerServiceHelper.musicService.hasTrack && PlayerServiceHelper.musicService.isCurrentMusic(id)) {
				view.setBackgroundResource(R.drawable.list_child_play_selector);
			} else {
				view.setBackgroundResource(R.drawable.list_child_selector);
			}

			ImageLoader.getInstance(context).loadAlbumInto(holder.albumArtView, albumId);

			if (activity.multiSelectMode) {
				holder.checkBox.setVisibility(View.VISIBLE);
				// The checked state comes from selectedIds, so it follows the row's current song
				// after recycling.
				holder.checkBox.setChecked(activity.selectedIds.contains(id));
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}

			holder.mediaId = id;
			holder.title = title;
			holder.albumId = albumId;
			holder.album = album;
			holder.artistId = artistId;
			holder.artist = artist;
			// This is the row's position in the search cursor.
			holder.position = cursor.getPosition();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Check box of a row: the holder's song id is added once when checked and removed when
	 * unchecked.
	 */
	@Override
	public void onClick(View view) {
		CheckBox checkBox = (CheckBox) view;
		MediaViewHolder holder = (MediaViewHolder) checkBox.getTag();
		// A CheckBox toggles before its click listener runs, so isChecked already holds the new
		// state.
		if (checkBox.isChecked()) {
			// The contains check keeps selectedIds free of duplicate ids.
			if (!activity.selectedIds.contains(holder.mediaId))
				activity.selectedIds.add(holder.mediaId);
		} else {
			activity.selectedIds.remove(holder.mediaId);
		}
	}
}
