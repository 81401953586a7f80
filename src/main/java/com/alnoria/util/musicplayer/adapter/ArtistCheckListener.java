package com.alnoria.util.musicplayer.adapter;

import android.view.View;
import android.widget.CheckBox;

/**
 * Keeps activity.selectedIds in step with one row's checkbox. A checked id is added only if
 * absent, so the set never holds duplicates.
 */
class ArtistCheckListener implements View.OnClickListener {

	final ArtistAdapter2 adapter;
	private final long artistId;

	ArtistCheckListener(ArtistAdapter2 adapter, long artistId) {
		this.adapter = adapter;
		this.artistId = artistId;
	}

	@Override
	public void onClick(View view) {
		CheckBox checkBox = (CheckBox) view;
		if (checkBox.isChecked()) {
			if (!adapter.activity.selectedIds.contains(artistId))
				adapter.activity.selectedIds.add(artistId);
		} else {
			adapter.activity.selectedIds.remove(artistId);
		}
	}
}
