/*
 * Keeps the activity's selectedItems in step with one song row's checkbox. The ListItem is
 * captured at bind time, and its id is added once when checked and removed when unchecked.
 */
package com.alnoria.util.musicplayer.adapter;

import android.view.View;
import android.widget.CheckBox;

class FolderCheckListener implements View.OnClickListener {

	final FolderAdapter adapter;
	private final ListItem item;

	FolderCheckListener(FolderAdapter adapter, ListItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		CheckBox checkBox = (CheckBox) view;

		if (checkBox.isChecked()) {
			if (!adapter.activity.selectedItems.contains(item.id))
				adapter.activity.selectedItems.add(item.id);
		} else {
			adapter.activity.selectedItems.remove(item.id);
		}
	}
}
