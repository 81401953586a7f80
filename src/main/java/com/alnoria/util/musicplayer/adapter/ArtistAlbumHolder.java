/*
 * Holds one album group row's views, found once at inflation, plus the album id, name, art path
 * and artist written by the last bind.
 */
package com.alnoria.util.musicplayer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ArtistAlbumHolder {

	ImageView albumArtView;
	TextView albumNameView;
	TextView songCountView;
	public long albumId;
	public String album;
	public String albumArt;
	public String artist;

	public ArtistAlbumHolder(ImageView albumArtView, TextView albumNameView, TextView songCountView) {
		this.albumArtView = albumArtView;
		this.albumNameView = albumNameView;
		this.songCountView = songCountView;
	}

}
