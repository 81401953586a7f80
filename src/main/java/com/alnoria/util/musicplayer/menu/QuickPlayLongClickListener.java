/*
 * On long press, stores the pressed row as QuickPlay's selectedItem and opens the context dialog,
 * retitling it first if it already exists. Returning true consumes the press.
 */
package com.alnoria.util.musicplayer.menu;

import android.view.View;
import android.widget.AdapterView;

import com.alnoria.util.musicplayer.adapter.MediaViewHolder;

class QuickPlayLongClickListener implements AdapterView.OnItemLongClickListener {
	final QuickPlay quickPlay;

	QuickPlayLongClickListener(QuickPlay qp) {
		this.quickPlay = qp;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View v,int position, long id) {
		quickPlay.selectedItem = (MediaViewHolder) v.getTag();
		if (quickPlay.contextDialog != null) {
			quickPlay.contextDialog.setTitle(quickPlay.selectedItem.title);
		}
		quickPlay.showDialog(quickPlay.contextDialogId);
		return true;
	}
}
