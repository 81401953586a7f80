/*
 * Acts on the track context menu for selectedSong, which a long click must have set. Id 1 passes
 * audioId to setAsRingtone. Id 2 removes the entry by playlistId and itemId. Id 3 looks up the
 * album art path and opens the edit dialog with the track's fields and the current first visible
 * row.
 */
package com.alnoria.util.musicplayer.menu.list;

import com.alnoria.util.smartmp_clib.albumart.MediaEditor;
import com.alnoria.util.smartmp_clib.albumart.MediaHelper;
import com.alnoria.util.smartmp_clib.albumart.PlaylistManager;
import com.alnoria.util.smartmp_clib.playback.MediaQuery;
import com.alnoria.util.smartmp_clib.ui.OnMenuItemSelectedListener;

class PlaylistMenuListener implements OnMenuItemSelectedListener {
	
	final PlayList playlist;
	
	PlaylistMenuListener(final PlayList aPlaylist) {
		playlist = aPlaylist;
	}
	
	@Override
	public void onItemSelected(int id) {
		if (id==1){
			MediaHelper.setAsRingtone(playlist.parentActivity, playlist.selectedSong.audioId);
		}
		else if (id==2){
			// The entry is removed by its playlist item id, not its audio id.
			PlaylistManager.removePlaylistTrack(playlist.parentActivity, playlist.selectedSong.playlistId, playlist.selectedSong.itemId);
		}
		else if (id==3){
			String path = MediaQuery.getAlbumArtPath(playlist.parentActivity, playlist.selectedSong.albumId);
			// The art path is looked up first, because the edit dialog takes it along with the
			// album id and the scroll row.
			MediaEditor.showEditAllDialog(playlist.parentActivity, playlist.selectedSong.audioId, playlist.selectedSong.albumId, path , playlist.selectedSong.artistId, playlist.selectedSong.title, playlist.selectedSong.album, playlist.selectedSong.artist, playlist.listView.getFirstVisiblePosition());
		}
	}
}
