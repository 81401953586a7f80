package com.alnoria.util.musicplayer.menu.list;

import com.alnoria.util.smartmp_clib.albumart.MediaEditor;
import com.alnoria.util.smartmp_clib.albumart.MusicDeleter;
import com.alnoria.util.smartmp_clib.albumart.PlaylistManager;
import com.alnoria.util.smartmp_clib.imageloader.RefreshFlags;
import com.alnoria.util.smartmp_clib.ui.OnMenuItemSelectedListener;

class ArtistMenuListener implements OnMenuItemSelectedListener {
	final ArtistPlay artistPlay;
	ArtistMenuListener( ArtistPlay activity ){
		artistPlay = activity;
	}
	@Override
	public void onItemSelected(int position) {
		// Every case uses artistItem.artistId from the last long click. Positions outside 2
		// to 6 do nothing.
		switch (position) {
		case 2:
			MusicDeleter.deleteByArtist(artistPlay.parentActivity, artistPlay.artistItem.artistId);
			// Both delete cases save the first row, reload, restore that row, then mark
			// ARTIST_ACTION. The reload must come before the row is reapplied.
			int firstPos = artistPlay.listView.getFirstVisiblePosition();
			artistPlay.loadArtists();
			artistPlay.listView.setSelectionFromTop(firstPos, 0);
			// ARTIST_ACTION flags every other tab and needsReload, but leaves artistsChanged as it
			// was, since this tab has just reloaded.
			RefreshFlags.applyAction(RefreshFlags.ARTIST_ACTION);
			break;
		case 3:
			MusicDeleter.deleteArtistAlbums(artistPlay.parentActivity, artistPlay.artistItem.artistId);
			// firstPos was declared in case 2; switch cases share one scope, so it is only
			// reassigned here.
			firstPos = artistPlay.listView.getFirstVisiblePosition();
			artistPlay.loadArtists();
			artistPlay.listView.setSelectionFromTop(firstPos, 0);
			RefreshFlags.applyAction(RefreshFlags.ARTIST_ACTION);
			break;
		case 4:
			// Cases 4 to 6 neither reload the list nor set any refresh flag.
			PlaylistManager.chooseAndAddArtist(artistPlay.parentActivity, artistPlay.artistItem.artistId);
			break;
		case 5:
			PlaylistManager.chooseAndAddArtistAlbums(artistPlay.parentActivity, artistPlay.artistItem.artistId);
			break;
		case 6:
			// The first visible row is handed to the dialog instead of being restored here.
			MediaEditor.showEditArtistDialog( artistPlay.parentActivity,
					artistPlay.artistItem.artistId,
					artistPlay.artistItem.artistName,
					artistPlay.listView.getFirstVisiblePosition()
					);
			break;
		}
	}

}
