package com.alnoria.util.musicplayer.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder of one song row in QuickPlay, kept as the tag of the row and of its title view.
 * Views are fixed in newView, and the song fields are overwritten on every bind.
 */
public class MediaViewHolder {

	public long mediaId;
	public String title;
	public long albumId;
	public String album;
	public long artistId;
	public String artist;
	/**
	 * Position of the row in the adapter's cursor.
	 */
	public int position;
	/**
	 * These view fields are package-private and are assigned only in the constructor.
	 */
	CheckBox checkBox;
	ImageView albumArtView;
	TextView titleView;
	TextView durationAlbumView;
	TextView artistView;

	/**
	 * Only the five views are set here. The song fields keep the Java defaults (0 and null) until
	 * the first bind fills them.
	 */
	public MediaViewHolder(CheckBox checkBox, ImageView albumArtView, TextView titleView, TextView durationAlbumView, TextView artistView) {
		this.checkBox = checkBox;
		this.albumArtView = albumArtView;
		this.titleView = titleView;
		this.durationAlbumView = durationAlbumView;
		this.artistView = artistView;
	}
}
