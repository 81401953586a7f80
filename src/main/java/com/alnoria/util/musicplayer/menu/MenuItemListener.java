package com.alnoria.util.musicplayer.menu;

import com.alnoria.util.smartmp_clib.albumart.MediaEditor;
import com.alnoria.util.smartmp_clib.albumart.MediaHelper;
import com.alnoria.util.smartmp_clib.core.media.SongCommand;
import com.alnoria.util.smartmp_clib.core.media.SongTask;
import com.alnoria.util.smartmp_clib.playback.MediaQuery;
import com.alnoria.util.smartmp_clib.ui.OnMenuItemSelectedListener;

/**
 * Routes context-menu ids 1 to 4 to actions on quickPlay.selectedSong. Other ids are ignored.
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
            	// 엘범아트 수정
    			MediaHelper.editAlbumArt(quickPlay, quickPlay.selectedSong.id);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
			break;
			
		case 2:
			try
            {
            	SongCommand.execute(quickPlay, quickPlay.selectedSong.id);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
			break;
			
		case 3:
			try
            {
            	SongTask.run(quickPlay, quickPlay.selectedSong.id);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
			break;
			
		case 4:
			try
            {
				// The stored path is resolved to a real path before editing. The first visible
				// list position is passed along together with the song fields.
				String realPath = MediaQuery.getRealPath(quickPlay, quickPlay.selectedSong.path);
            	// 음악 정보 수정
            	MediaEditor.showEditAllDialog(quickPlay, quickPlay.selectedSong.id, quickPlay.selectedSong.path, realPath, quickPlay.selectedSong.title, quickPlay.selectedSong.artist, quickPlay.selectedSong.album, quickPlay.selectedSong.albumId, quickPlay.songList.getFirstVisiblePosition());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
			break;
		}
	}
}
