/*
 * Updates the activity's selectedItems map, from playlist id to a list of membership ids, when a
 * member checkbox is clicked. Checking creates the playlist's list on first use or adds the id
 * only once. Unchecking removes the id by value and leaves an empty list in place. Checking
 * members 7 then 9 of playlist 3 gives {3: [7, 9]}, and unchecking 7 leaves {3: [9]}.
 */
package com.alnoria.util.musicplayer.adapter;

import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

class PlaylistCheckListener implements View.OnClickListener {

	final PlaylistAdapter adapter;
	private final long playlistId;
	private final long itemId;

	PlaylistCheckListener(PlaylistAdapter adapter, long playlistId, long itemId) {
		this.adapter = adapter;
		this.playlistId = playlistId;
		this.itemId = itemId;
	}

	@Override
	public void onClick(View view) {
		CheckBox checkBox = (CheckBox) view;

		if (checkBox.isChecked()) {
			if (!adapter.activity.selectedItems.containsKey(playlistId)) {
				List<Long> array = new ArrayList<Long>();
				array.add(itemId);
				adapter.activity.selectedItems.put(playlistId, array);
			} else {
				if (!((List) adapter.activity.selectedItems.get(playlistId)).contains(itemId))
					((List) adapter.activity.selectedItems.get(playlistId)).add(Long.valueOf(itemId));
			}
		} else {
			if (adapter.activity.selectedItems.get(playlistId) != null)
				((List) adapter.activity.selectedItems.get(playlistId)).remove(Long.valueOf(itemId));
		}
	}
}
