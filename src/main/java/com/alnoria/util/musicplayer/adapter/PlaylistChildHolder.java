/*
 * Holds one playlist member row's views and the values from its last bind: the playlist id, the
 * membership id as itemId, the audio id, the title, the album and artist names and ids, and the
 * child cursor position.
 */
package com.alnoria.util.musicplayer.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class PlaylistChildHolder {

	public CheckBox checkBox;
	public TextView titleView;
	public TextView durationAlbumView;
	public TextView artistView;
	public ImageView albumArtView;
	public long playlistId;
	public long itemId;
	public long audioId;
	public String title;
	public long artistId;
	public String artist;
	public long albumId;
	public String album;
	public int position;

	public PlaylistChildHolder(CheckBox checkBox, TextView titleView, TextView durationAlbumView, TextView artistView, ImageView albumArtView) {
		this.checkBox = checkBox;
		this.titleView = titleView;
		this.durationAlbumView = durationAlbumView;
		this.artistView = artistView;
		this.albumArtView = albumArtView;
	}
}
