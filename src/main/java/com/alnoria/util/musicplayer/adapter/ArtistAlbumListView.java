package com.alnoria.util.musicplayer.adapter;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * The nested album list inside an artist's child row. It is measured at the full height of its
 * rows, so the outer list scrolls it as one tall row.
 */
class ArtistAlbumListView extends ExpandableListView {

	/**
	 * ArtistAdapter.newChildView creates it in code, so only the Context constructor exists.
	 */
	ArtistAlbumListView(Context context) {
		super(context);
	}

	/**
	 * An AT_MOST spec with a huge size makes the list measure all of its rows, not just one.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest size a measure spec can carry, so every row is counted.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
