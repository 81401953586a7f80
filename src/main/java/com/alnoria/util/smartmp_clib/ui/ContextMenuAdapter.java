/*
 * Backs a ContextMenuDialog's list, turning each ContextMenuItem into a row with icon and title.
 * Items are appended in order through addItem, so a list position, including the one the click
 * listener gets, is a direct index into items, while getItemId reports the item's own id.
 */
package com.alnoria.util.smartmp_clib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.util.smartmp_clib.LayoutIds;
import com.alnoria.util.smartmp_clib.ResourceIds;

import java.util.ArrayList;

public class ContextMenuAdapter extends BaseAdapter {
	final ContextMenuDialog owner;
	private Context context = null;
	/**
	 * Untyped list that must hold only ContextMenuItem objects, because getItemId and getView cast
	 * its elements.
	 */
	private ArrayList items = new ArrayList();

	public ContextMenuAdapter(ContextMenuDialog owner, Context context) {
		super();
		this.owner= owner;
		this.context = context;
	}
	
	public void addItem(ContextMenuItem item) {
		items.add(item);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the caller-chosen menu id, not the position; ids are not checked for duplicates.
		return ((ContextMenuItem) getItem(position)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContextMenuItem entry = (ContextMenuItem) getItem(position);

		// A recycled row is reused when offered, otherwise a new one is inflated; icon, title and
		// tag are all reset below, so no old entry's content survives.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(LayoutIds.icon_contextmenu_item, parent, false);
		}

		ImageView imgvw = (ImageView) convertView.findViewById(ResourceIds.item_image);
		TextView txtvw = (TextView) convertView.findViewById(ResourceIds.item_text);
		// TextView.setMinHeight takes pixels, so 65 is a raw pixel height.
		txtvw.setMinHeight(65);
		imgvw.setImageDrawable(entry.icon);
		txtvw.setText(entry.title);
		// Tagging the row with its entry lets code holding the view get the item back.
		convertView.setTag(entry);

		return convertView;
	}
}
