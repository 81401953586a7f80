/*
 * Keeps the activity's selectedIds in step with one song checkbox: a check adds the song id unless
 * it is already present, and an uncheck removes it.
 */
package com.alnoria.util.musicplayer.adapter;

import android.view.View;
import android.widget.CheckBox;

class ArtistCheckListener implements View.OnClickListener {

	final ArtistAlbumAdapter adapter;
	private final long songId;

	ArtistCheckListener(ArtistAlbumAdapter adapter, long songId) {
		this.adapter = adapter;
		this.songId = songId;
	}

	@Override
	public void onClick(View view) {
		CheckBox checkBox = (CheckBox) view;
		if (checkBox.isChecked()) {
			if (!adapter.activity.selectedIds.contains(songId))
				adapter.activity.selectedIds.add(songId);
		} else {
			adapter.activity.selectedIds.remove(songId);
		}
	}
}
