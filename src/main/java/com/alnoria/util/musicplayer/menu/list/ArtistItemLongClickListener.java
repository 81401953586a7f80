/*
 * Records which artist-list row was long-pressed and opens the menu for its kind. The holder is
 * stored on artistPlay as songItem, albumItem or artistItem for the menu listeners to read. A
 * dialog that has already been created is retitled first so that it names the current row.
 */
package com.alnoria.util.musicplayer.menu.list;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.alnoria.util.musicplayer.adapter.ArtistChildHolder;
import com.alnoria.util.musicplayer.adapter.ArtistGroupHolder;
import com.alnoria.util.musicplayer.adapter.ArtistAlbumHolder;
import com.alnoria.util.smartmp_clib.imageloader.TitleCleaner;

class ArtistItemLongClickListener implements OnItemLongClickListener {
	final ArtistPlay artistPlay;
	ArtistItemLongClickListener( ArtistPlay activity ){
		artistPlay = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// The tag type picks the menu: ArtistChildHolder opens songMenuId, ArtistAlbumHolder
		// opens albumMenuId, and ArtistGroupHolder opens artistMenuId.
		if (view.getTag() instanceof ArtistChildHolder) {
			artistPlay.songItem = (ArtistChildHolder)view.getTag();
			if (artistPlay.songDialog != null) {
				artistPlay.songDialog.setTitle(artistPlay.songItem.title);
			}
			artistPlay.showDialog(ArtistPlay.songMenuId);
		} else if (view.getTag() instanceof ArtistAlbumHolder) {
			artistPlay.albumItem = (ArtistAlbumHolder)view.getTag();
			if (artistPlay.albumDialog != null){
				// The album's title goes through TitleCleaner.getDisplayArtist, the same call used
				// for artist names below.
				artistPlay.albumDialog.setTitle(TitleCleaner.getDisplayArtist(artistPlay.albumItem.album));
			}
			artistPlay.showDialog(ArtistPlay.albumMenuId);
		} else if (view.getTag() instanceof ArtistGroupHolder) {
			artistPlay.artistItem = (ArtistGroupHolder)view.getTag();
			if (artistPlay.artistDialog != null){
				artistPlay.artistDialog.setTitle(TitleCleaner.getDisplayArtist(artistPlay.artistItem.artistName));
			}
			artistPlay.showDialog(ArtistPlay.artistMenuId);
		}
		// True is returned even when the tag matches none of the three holders. In that case no
		// menu opens.
		return true;
	}
}
