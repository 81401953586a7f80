package com.alnoria.util.musicplayer.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Tag of an album's song row. The views are fixed in newChildView, and the data fields are
 * overwritten on every bind.
 */
public class AlbumChildHolder {

	/**
	 * Set at the end of bindChildView. albumArt is filled in afterwards by getChildView, from the
	 * group row.
	 */
	public long songId;
	public String title;
	public long albumId;
	public String album;
	public String albumArt;
	public long artistId;
	public String artist;
	/**
	 * Position of the song in its album's child cursor.
	 */
	public int cursorPosition;
	/**
	 * Package-private, so only this package's adapters reach the views.
	 */
	CheckBox checkBox;
	TextView durationArtistView;
	TextView titleView;
	ImageView albumArtView;

	public AlbumChildHolder(CheckBox checkBox, TextView durationArtistView, TextView titleView, ImageView albumArtView) {
		this.checkBox = checkBox;
		this.durationArtistView = durationArtistView;
		this.titleView = titleView;
		this.albumArtView = albumArtView;
	}
}
