/*
 * Holds a playlist group row's name view plus the id and name from its last bind.
 */
package com.alnoria.util.musicplayer.adapter;

import android.widget.TextView;

public class PlaylistGroupHolder {

	TextView nameView;
	public long id;
	public String name;

	public PlaylistGroupHolder(TextView nameView) {
		this.nameView = nameView;
	}

}
