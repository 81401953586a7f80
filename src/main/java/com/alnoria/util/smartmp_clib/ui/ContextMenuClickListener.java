/*
 * Turns a click on the menu list into the owner's item-selected callback, mapping the clicked
 * position to the item's id through the owner's adapter; with no listener set the click is
 * ignored.
 */
package com.alnoria.util.smartmp_clib.ui;

import android.content.DialogInterface;

class ContextMenuClickListener implements DialogInterface.OnClickListener {
	final ContextMenuDialog owner;
	
	ContextMenuClickListener(ContextMenuDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ContextMenuItem item = (ContextMenuItem)owner.adapter.getItem(which);			
		if (owner.listener != null) owner.listener.onItemSelected(item.id);
	}
}
