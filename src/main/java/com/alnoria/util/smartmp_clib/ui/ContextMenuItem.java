/*
 * Immutable menu entry holding a resolved title, an optional icon and the id reported to the
 * listener; resources are looked up once, in the constructor.
 */
package com.alnoria.util.smartmp_clib.ui;

import android.graphics.drawable.Drawable;

import com.alnoria.util.smartmp_clib.ResourceLookup;

public class ContextMenuItem {
	final ContextMenuDialog owner;
	
	public final CharSequence title;
	public final Drawable icon;
	public final int id;
	
	public ContextMenuItem(ContextMenuDialog owner, int titleId, int iconId, int id) {
		this.owner = owner;
		
		title = ResourceLookup.getString(titleId);
		// iconId가 -1이면 아이콘 없음
		if (iconId != -1) icon = ResourceLookup.getDrawable(iconId);
		else icon = null;
		this.id = id;
	}
}
