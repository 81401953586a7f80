package com.alnoria.util.musicplayer.adapter;

import android.widget.TextView;

/**
 * Tag of an artist group row. The views are fixed at creation, and the data fields are rewritten
 * on each bind.
 */
public class ArtistGroupHolder {

	TextView artistNameView;
	TextView songCountView;
	/**
	 * These are set at the end of each bind. A bind that throws earlier keeps the previous row's
	 * values.
	 */
	public long artistId;
	public String artistName;

	public ArtistGroupHolder(TextView artistNameView, TextView songCountView) {
		this.artistNameView = artistNameView;
		this.songCountView = songCountView;
	}

}
