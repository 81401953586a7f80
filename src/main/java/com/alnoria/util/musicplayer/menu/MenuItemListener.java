package com.alnoria.util.musicplayer.menu;

import com.alnoria.util.smartmp_clib.albumart.MediaEditor;
import com.alnoria.util.smartmp_clib.albumart.MediaHelper;
import com.alnoria.util.smartmp_clib.albumart.MusicDeleter;
import com.alnoria.util.smartmp_clib.albumart.PlaylistManager;
import com.alnoria.util.smartmp_clib.playback.MediaQuery;
import com.alnoria.util.smartmp_clib.ui.OnMenuItemSelectedListener;

/**
 * Routes context-menu ids 1 to 4 to actions on quickPlay.selectedItem. Other ids are ignored.
 */
class MenuItemListener implements OnMenuItemSelectedListener
{
	final QuickPlay quickPlay;
	
	MenuItemListener(QuickPlay context)
	{
		this.quickPlay = context;
	}
	
	@Override
	public void onItemSelected(int itemId)
	{
		switch (itemId)
		{
		case 1:
			try
            {
            	// 벨소리로 설정
    			MediaHelper.setAsRingtone(quickPlay, quickPlay.selectedItem.mediaId);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
			break;
			
		case 2:
			try
            {
            	MusicDeleter.deleteMusicById(quickPlay, quickPlay.selectedItem.mediaId);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
			break;
			
		case 3:
			try
            {
            	PlaylistManager.chooseAndAddSong(quickPlay, quickPlay.selectedItem.mediaId);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
			break;
			
		case 4:
			try
            {
				// The album art path is looked up from the album id before editing. The first visible
				// list position is passed along together with the song fields.
				String realPath = MediaQuery.getAlbumArtPath(quickPlay, quickPlay.selectedItem.albumId);
            	// 음악 정보 수정
            	MediaEditor.showEditAllDialog(quickPlay, quickPlay.selectedItem.mediaId, quickPlay.selectedItem.albumId, realPath, quickPlay.selectedItem.artistId, quickPlay.selectedItem.title, quickPlay.selectedItem.album, quickPlay.selectedItem.artist, quickPlay.listView.getFirstVisiblePosition());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
			break;
		}
	}
}
