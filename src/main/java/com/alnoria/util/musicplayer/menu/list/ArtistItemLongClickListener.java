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
	ArtistItemLongClickListener( ArtistPlay artistPlay2 ){
		artistPlay = artistPlay2;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// The tag type picks the menu: ArtistChildHolder opens artistMenuId, ArtistAlbumHolder
		// opens albumMenuId, and ArtistGroupHolder opens artistAlbumMenuId.
		if (view.getTag() instanceof ArtistChildHolder) {
			artistPlay.artistItem = (ArtistChildHolder)view.getTag();
			if (artistPlay.artistDialog != null) {
				artistPlay.artistDialog.setTitle(artistPlay.artistItem.title);
			}
			artistPlay.showDialog(ArtistPlay.artistMenuId);
		} else if (view.getTag() instanceof ArtistAlbumHolder) {
			artistPlay.albumItem = (ArtistAlbumHolder)view.getTag();
			if (artistPlay.albumDialog != null){
				artistPlay.albumDialog.setTitle(TitleCleaner.getDisplayArtist(artistPlay.albumItem.album));
			}
			artistPlay.showDialog(ArtistPlay.albumMenuId);
		} else if (view.getTag() instanceof ArtistGroupHolder) {
			artistPlay.artistAlbumItem = (ArtistGroupHolder)view.getTag();
			if (artistPlay.artistAlbumDialog != null){
				artistPlay.artistAlbumDialog.setTitle(TitleCleaner.getDisplayArtist(artistPlay.artistAlbumItem.artistName));
			}
			artistPlay.showDialog(ArtistPlay.artistAlbumMenuId);
		}
		// Always consumes the long click, even for an unmatched tag.
		return true;
	}
}
