/*
 * Holds a song row's views, found once at inflation, and the values from its last bind: song,
 * album and artist ids and names, the art path, the cursor position, the nested adapter and its
 * group position.
 */
package com.alnoria.util.musicplayer.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ArtistChildHolder {

	public long songId;
	public String title;
	public long albumId;
	public String album;
	public String albumArt;
	public long artistId;
	public String artist;
	public int position;
	public ArtistAlbumAdapter adapter;
	public int groupPosition;
	CheckBox checkBox;
	TextView durationArtistView;
	TextView titleView;
	ImageView albumArtView;

	public ArtistChildHolder(CheckBox checkBox, TextView durationArtistView, TextView titleView, ImageView albumArtView) {
		this.checkBox = checkBox;
		this.durationArtistView = durationArtistView;
		this.titleView = titleView;
		this.albumArtView = albumArtView;
	}
}
