package com.alnoria.util.musicplayer.adapter;

import android.view.View;
import android.widget.CheckBox;

/**
 * Keeps activity.selectedIds in step with one song row's checkbox. A checked id is added only if
 * absent, so the list never holds duplicates.
 */
class AlbumCheckListener implements View.OnClickListener {

	final AlbumListAdapter adapter;
	private final long songId;

	AlbumCheckListener(AlbumListAdapter adapter, long songId) {
		this.adapter = adapter;
		this.songId = songId;
	}

	@Override
	public void onClick(View view) {
		CheckBox checkBox = (CheckBox) view;
		// A CheckBox toggles before its click listener runs, so isChecked already holds the new
		// state.
		if (checkBox.isChecked()) {
			if (!adapter.activity.selectedIds.contains(songId))
				adapter.activity.selectedIds.add(songId);
		} else {
			adapter.activity.selectedIds.remove(songId);
		}
	}
}
