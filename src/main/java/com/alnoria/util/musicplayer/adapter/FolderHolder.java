/*
 * Caches a folder-list row's views and what the last bind put there. The two-view constructor
 * serves folder and parent rows, which only use iconView and nameView. The five-view constructor
 * serves song rows.
 */
package com.alnoria.util.musicplayer.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class FolderHolder {

	CheckBox checkBox;
	ImageView iconView;
	TextView nameView;
	public TextView titleView;
	public TextView durationView;
	public TextView artistView;
	public ListItem item;
	public String path;
	public Object tag;
	public int position;

	public FolderHolder(CheckBox checkBox, ImageView iconView, TextView titleView, TextView durationView, TextView artistView) {
		this.checkBox = checkBox;
		this.iconView = iconView;
		this.titleView = titleView;
		this.durationView = durationView;
		this.artistView = artistView;
	}

	public FolderHolder(ImageView iconView, TextView nameView) {
		this.iconView = iconView;
		this.nameView = nameView;
	}
}
