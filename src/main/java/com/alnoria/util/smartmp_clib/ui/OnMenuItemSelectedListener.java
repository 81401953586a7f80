/*
 * Receives the clicked menu item's id, not its list position.
 */
package com.alnoria.util.smartmp_clib.ui;

public interface OnMenuItemSelectedListener {
	void onItemSelected(int id);
}
