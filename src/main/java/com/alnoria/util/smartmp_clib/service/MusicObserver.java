package com.alnoria.util.smartmp_clib.service;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.BaseColumns;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.playback.MediaQuery;

/**
 * Reloads the service cursor when MediaStore audio or playlists change, then looks up the current
 * song's new row position.
 */
class MusicObserver extends ContentObserver
{
	final MusicService service;
	
	MusicObserver(MusicService service, Handler handler){
		super(handler);
		this.service = service;
	}
	
	@Override
	public void onChange(boolean selfChange){
		super.onChange(selfChange);
		AppLog.log("onChanged : "+selfChange);
		
	    if(service.hasTrack){
			// 재생 모드에 맞춰 커서를 다시 읽고 현재 곡의 위치를 갱신
			Cursor oldCursor = service.cursor;
			if(service.playMode == 0)
				service.cursor = MediaQuery.getAllSongs(service);
			else if(service.playMode == 1)
			{
				service.cursor = MediaQuery.getAlbumSongs(service, service.viewInfo.albumId);
			}
			else if(service.playMode == 2)
			{
				service.cursor = MediaQuery.getAlbumSongs(service, service.viewInfo.albumId);
			}
			else if(service.playMode == 3)
			{
				service.cursor = MediaQuery.getPlaylistSongs(service, service.viewInfo.playlistId);
			}
			else if(service.playMode == 4)
			{
				service.cursor = MediaQuery.getFolderMedia(service, service.viewInfo.currentPath);
			}
			if (oldCursor != null && oldCursor != service.cursor)
				oldCursor.close();
				
			
	    	// A playMode outside 0 to 4 leaves the previous cursor in place; a replaced one is
	    	// closed. A queue left with no song ends playback, as at the start of a play.
	    	if (service.cursor == null || service.cursor.getCount() <= 0) {
	    		service.stopPlayback();
	    		return;
	    	}
	    	service.cursor.moveToFirst();
	    	long id = service.cursor.getLong(service.cursor.getColumnIndexOrThrow(BaseColumns._ID));
			// If the first row is the current song, cursorPos becomes 0. If the song is not
			// found, cursorPos keeps its old value and the cursor ends past the last row.
			if(service.viewInfo.musicId != id){
				do 
				{
					id = service.cursor.getLong(service.cursor.getColumnIndexOrThrow(BaseColumns._ID));
					if(service.viewInfo.musicId == id){
						service.viewInfo.cursorPos = service.cursor.getPosition();
						AppLog.log("addMusicObserver-id:"+id+",mpViewInfo.cursorPos:"+service.viewInfo.cursorPos);
						break;
					}
					
				} while (service.cursor.moveToNext());
			} else
				service.viewInfo.cursorPos = 0;
		}
	}
}
