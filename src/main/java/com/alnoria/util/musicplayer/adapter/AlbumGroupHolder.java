package com.alnoria.util.musicplayer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Tag of an album group row. The views are fixed at creation, and the data fields are rewritten
 * on each bind.
 */
public class AlbumGroupHolder {

	ImageView albumArtView;
	TextView albumNameView;
	TextView songCountView;
	/**
	 * Copies of the group row, rewritten at the end of each bind.
	 */
	public long albumId;
	public String albumArt;
	public String albumName;

	public AlbumGroupHolder(ImageView albumArtView, TextView albumNameView, TextView songCountView) {
		this.albumArtView = albumArtView;
		this.albumNameView = albumNameView;
		this.songCountView = songCountView;
	}

}
