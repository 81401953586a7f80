/*
 * Plays audio rows from MediaStore queries in five modes chosen by playMode: 0 all songs, 1 album,
 * 2 artist (queried as album songs by albumId), 3 playlist, 4 folder. Callers first run a prepare
 * method, which stores its arguments in viewInfo and lets openCursor open the cursor and create
 * the MediaPlayer. They then run a play method, each of which ends in startPlayback to position
 * the cursor, copy the row into viewInfo, prepare and start the player and broadcast UI updates.
 * restoreState reloads saved position data from the "SmartMusic" preferences, the default "repeat"
 * preference steers moveCursor and MusicCompletionListener, and empty queries and errors caught in
 * startPlayback stop the service through stopPlayback.
 */
package com.alnoria.util.smartmp_clib.playback;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.Toast;

import com.alnoria.util.smartmp_clib.AppConfig;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.ResourceStrings;
import com.alnoria.util.smartmp_clib.model.MusicCube;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.dialog.NotificationHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PlaybackService extends Service {
	/**
	 * Null until openCursor creates it for a non-empty cursor, and again after releasePlayer;
	 * startPlayback returns at once while it is null, so a prepare call must come first.
	 */
	public MediaPlayer player;
	public ContentResolver contentResolver;
	/**
	 * Rows of the current queue; releasePlayer closes it with the player, and startPlayback closes
	 * the old one when it requeries.
	 */
	public Cursor cursor;
	/**
	 * -1 until startPlayback stores a mode; on the restore paths playCurrent and skipTrack treat
	 * any value of 0 or less as mode 0.
	 */
	public int playMode = -1;
	
	/**
	 * Set true by startPlayback after a successful start, but also on its failure paths and by
	 * openCursor for an empty query; refreshTrackInfo does work only while it is true.
	 */
	public boolean hasTrack = false;
	
	public MusicCube viewInfo = new MusicCube();
	
	/**
	 * Completed tracks, counted by MusicCompletionListener in sleep mode 1 and compared with
	 * sleepInterval.
	 */
	public int playedCount = 0;
	public int duration = 0;
	public int sleepMode;
	public int sleepInterval;
	/**
	 * False until the first completion; while false, startPlayback seeks a matching track to the
	 * saved "playPos".
	 */
	public boolean restored = false;
	public boolean finished = false;
	/**
	 * Set by startPlayback when the saved position equals the duration under repeat 4, so the next
	 * completion advances one track instead of stopping; the listener clears it after that
	 * advance.
	 */
	public boolean repeatOnce = false;
	
	/**
	 * Seed of the shuffle order: -2 means unset, and releasePlayer moves any value above -2 to
	 * -3.
	 */
	public long randomSeed = -2;
	/**
	 * Shuffle state that only releasePlayer changes here, clearing it together with a set
	 * randomSeed.
	 */
	public ArrayList<Integer> randomOrder;
	public int randomPos = -2;

	/**
	 * Album of the last started track; album art is looked up only when the new track's albumId
	 * differs from it.
	 */
	long lastAlbumId = -1;
	
	public int sleepMinutes;
    public int sleepSongs;

	/**
	 * Set by prepareAlbum when the album id changes, so openCursor releases the open player and
	 * cursor and requeries even though the mode is still 1.
	 */
	boolean albumChanged = false;
	
	/**
	 * One listener shared by every started track; startPlayback attaches it after each prepare and
	 * detaches it on failure.
	 */
	MediaPlayer.OnCompletionListener completionListener = new MusicCompletionListener(
			this);
	
	/**
	 * Hook called on startPlayback failures before the stop broadcasts; empty here.
	 */
	protected void onStopPlayback() {
	}
	
	/**
	 * Hook run by openCursor and by the completion listener before the next track; empty here.
	 */
	protected void clearRepeat() {
		
	}

	/**
	 * Row index for shuffle (repeat 3); it returns 0 here, so shuffle moves to the first row
	 * unless overridden. advance is false only for a step backwards.
	 */
	protected int pickRandomIndex(boolean advance) {
		return 0;
	}

	/**
	 * Moves the cursor one step in the requested direction, wrapping at both ends: with 5 rows,
	 * next from row 4 goes to row 0 and previous from row 0 goes to row 4. With isSkip, a freshly
	 * opened cursor is first placed on the saved viewInfo.cursorPos so the step starts from the
	 * last played row, falling back to moveToNext when that position cannot be reached.
	 */
	private void moveCursor(boolean isSkip, boolean isPrevious) {
		if (isSkip && viewInfo.cursorPos > -1) {
			if (!cursor.moveToPosition(viewInfo.cursorPos))
				cursor.moveToNext();
		}

		// Read on every call, so a changed repeat setting applies to the next skip.
		int repeat = PreferenceManager.getDefaultSharedPreferences(this)
				.getInt("repeat", 0);
		if (repeat == 3) { // Shuffle
			cursor.moveToPosition(pickRandomIndex(!isPrevious));
		} else if (isPrevious) {
			if (!cursor.moveToPrevious()) {
				cursor.moveToLast();
			}
		} else {
			if (!cursor.moveToNext()) {
				cursor.moveToFirst();
			}
		}
	}

	/**
	 * Returns null, so clients that bind get no binder.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Stops this service, then unbinds through PlayerServiceHelper.
	 */
	public void stopPlayback() {
        stopSelf();
        PlayerServiceHelper.unbindMusicService();
    }
	
	/**
	 * Copies the saved queue position from the "SmartMusic" preferences into playMode and
	 * viewInfo, overwriting in-memory values; missing keys give -1 or an empty string.
	 * tempCurrentPath and album are not read, so they keep their current values.
	 */
	private void restoreState() {
		SharedPreferences prefs = getSharedPreferences("SmartMusic", MODE_PRIVATE);
		playMode = prefs.getInt("mpPlayMode", -1);
		viewInfo.musicId = prefs.getLong("id", -1);
		viewInfo.albumId = prefs.getLong("albumId", -1);
		viewInfo.cursorPos = prefs.getInt("cursorPos", -1);
		viewInfo.title = prefs.getString("nowTitle", "");
		viewInfo.albumCursorPos = prefs.getInt("albumCursor", -1);
		viewInfo.artistCursorPos = prefs.getInt("artistCursor", -1);
		viewInfo.playlistCursorPos = prefs.getInt("playlistCursor", -1);
		viewInfo.playlistId = prefs.getLong("playlistId", -1);
		viewInfo.currentPath = prefs.getString("currentPath", "");
		viewInfo.artist = prefs.getString("artist", "");
		viewInfo.artistId = prefs.getLong("artistId", -1);
		
		AppLog.log("MusicService:" + playMode + "," + viewInfo.musicId + ","+ viewInfo.albumId + "," + viewInfo.cursorPos + ","+ viewInfo.albumCursorPos + "," + viewInfo.artistCursorPos + ","+ viewInfo.artistCursorPos);
	}
	
	/**
	 * Returns true when a queue is ready. A new mode or a changed album first releases the old
	 * player; then, only while no player exists, it queries the rows for the mode and creates a
	 * MediaPlayer. A null or empty result stops the service and returns false without creating a
	 * player, so player is non-null only alongside an open cursor. Example: two calls in mode 0
	 * reuse the first cursor and player.
	 */
	private boolean openCursor(int playMode) {
		if (this.playMode != playMode || albumChanged) {
			albumChanged = false;
			releasePlayer();
		}
		
		clearRepeat();

		if (player == null) {
			switch (playMode) {
			case 0:
				cursor = MediaQuery.getAllSongs(this);
				break;
			case 1:
				cursor = MediaQuery.getAlbumSongs(this, viewInfo.albumId);
				break;
			case 2:
				// Mode 2 runs the same album query as mode 1, keyed by viewInfo.albumId.
				cursor = MediaQuery.getAlbumSongs(this, viewInfo.albumId);
				break;
			case 3:
				cursor = MediaQuery.getPlaylistSongs(this, viewInfo.playlistId);
				break;
			case 4:
				// Reads the pending folder path set by prepareFolder, not currentPath.
				cursor = MediaQuery.getFolderMedia(this, viewInfo.tempCurrentPath);
				break;
			}

			if (cursor == null || cursor.getCount() <= 0) {
				hasTrack = true;
				stopPlayback();
				return false;
			}

			player = new MediaPlayer();

			// Sent only when a new queue was opened.
			ActionDispatcher.broadcastMainWithMode(this, "playMark", playMode);
			
			return true;
		}
		
		return true;
	}
	
	/**
	 * Plays the saved row position rather than searching for the saved id.
	 */
	public boolean resumePlayback() {
		return playCurrent(false);
	}
	
	public void playNext() {
		playNext(false);
	}

	public void playPrevious() {
		playPrevious(false);
	}
	
	/**
	 * Reloads the saved state, reopens the queue for the saved mode and plays; isFirst true
	 * locates the saved musicId, false plays the saved cursorPos. Returns false only when the
	 * prepare step finds no rows; a playMode of 0 or less, including the unset -1, plays all
	 * songs.
	 */
	public boolean playCurrent(boolean isFirst) {
		restoreState();
		if (playMode <= 0) {
			if (!prepareQuick())
				return false;
			playQuick(viewInfo.cursorPos, isFirst);
		} else if (playMode == 1) {
			if (!prepareAlbum(viewInfo.albumId, viewInfo.albumCursorPos))
				return false;
			playAlbum(viewInfo.cursorPos, isFirst);
		} else if (playMode == 2) {
			if (!prepareArtist(viewInfo.albumId, viewInfo.artistCursorPos, viewInfo.albumCursorPos))
				return false;
			playArtist(viewInfo.cursorPos, isFirst);
		} else if (playMode == 3) {
			if (!preparePlaylist(viewInfo.playlistId, viewInfo.playlistCursorPos))
				return false;
			playPlaylist(viewInfo.cursorPos, isFirst);
		} else if (playMode == 4) {
			if (!prepareFolder(viewInfo.currentPath))
				return false;
			playFolder(viewInfo.cursorPos, viewInfo.currentPath, isFirst);
		}

		return true;
	}
	
	/**
	 * With an open player it steps the live cursor and plays that row. Otherwise it restores the
	 * saved state, reopens the queue and lets moveCursor put the cursor on the saved row before
	 * stepping, so the track next to the last played one starts. In the live branch a playMode
	 * outside 0 to 4 moves the cursor but plays nothing.
	 */
	public void skipTrack(boolean isPrevious) {
		if (player != null && cursor != null){
			moveCursor(false, isPrevious);
			if (playMode == 0)
				playQuickAt(cursor.getPosition());
			else if (playMode == 1)
				playAlbumAt(cursor.getPosition());
			else if (playMode == 2)
				playArtistAt(cursor.getPosition());
			else if (playMode == 3)
				playPlaylistAt(cursor.getPosition());
			else if (playMode == 4)
				playFolderAt(cursor.getPosition(), viewInfo.currentPath);
		}else{
			restoreState();
			
			if (playMode <= 0) {
				if (prepareQuick()) {
					moveCursor(true, isPrevious);
					playQuickAt( cursor.getPosition());
				}
			} else if (playMode == 1) {
				if (prepareAlbum(viewInfo.albumId, viewInfo.albumCursorPos)) {
					moveCursor(true, isPrevious);
					playAlbumAt(cursor.getPosition());
				}
			} else if (playMode == 2) {
				if (prepareArtist(viewInfo.albumId, viewInfo.artistCursorPos, viewInfo.albumCursorPos)){
					moveCursor(true, isPrevious);
					playArtistAt(cursor.getPosition());
				}
			}else if (playMode == 3) {
				if (preparePlaylist(viewInfo.playlistId, viewInfo.playlistCursorPos)){
					moveCursor(true, isPrevious);
					playPlaylistAt(cursor.getPosition());
				}
			}else if (playMode == 4) {
				if (prepareFolder(viewInfo.currentPath)) {
					moveCursor(true, isPrevious);
					playFolderAt(cursor.getPosition(), viewInfo.currentPath);
				}
			}
		}
	}
	
	/**
	 * isFirst is unused; both directions step through skipTrack.
	 */
	public void playNext(boolean isFirst) {
		skipTrack(false);
	}
	
	public void playPrevious(boolean isFirst) {
		skipTrack(true);
	}
	
	/**
	 * Central start path. It positions the cursor by searchId (a MediaStore id, -1 for none) or by
	 * cursorPos, copies the row into viewInfo, prepares the player synchronously and starts it. It
	 * returns without playing while player is null or when a requeried cursor has too few rows for
	 * cursorPos.
	 */
	public void startPlayback(int playMode, int cursorPos, long searchId) {
		this.playMode = playMode;
				
		AppLog.log("playMode:"+playMode + ",cursorPos:" + cursorPos + ",searchId:" + searchId);
		AppLog.log("mpViewInfo:"+viewInfo.toString());
		
		long id, idFromCursor = -1L;
	    String url;
	    
		try {
			if(player == null)
				return;
			
			// Reset returns the player to its idle state so setDataSource can be called again.
			player.reset();

			// The cursor is requeried only when a current path is set and differs from the pending
			// folder path; otherwise the existing cursor is reused. The replaced one is closed.
			if (viewInfo.currentPath == null || "".equals(viewInfo.currentPath.toString()) || viewInfo.currentPath.equals(viewInfo.tempCurrentPath)) {
			} else {
				Cursor oldCursor = cursor;
				switch (playMode) {
				case 0:
					cursor = MediaQuery.getAllSongs(this);
					break;
				case 1:
					cursor = MediaQuery.getAlbumSongs(this, viewInfo.albumId);
					break;
				case 2:
					cursor = MediaQuery.getAlbumSongs(this, viewInfo.albumId);
					break;
				case 3:
					cursor = MediaQuery.getPlaylistSongs(this, viewInfo.playlistId);
					break;
				case 4:
					cursor = MediaQuery.getFolderMedia(this, viewInfo.tempCurrentPath);
					break;
				}
				if (oldCursor != null && oldCursor != cursor)
					oldCursor.close();
				
				AppLog.log("playMode-"+playMode+"-reSelect-getCount:"+cursor.getCount() + ",cursorPos:" + cursorPos);
				
				// Example: cursorPos 10 against a requeried cursor of 8 rows returns here, leaving
				// the player reset and silent.
				if (cursor == null || cursorPos > cursor.getCount() - 1){
					return;
				}
			}
			
			// Linear search from the first row; playlist rows keep the track id in audio_id
			// because their _id is the playlist member row. If no row matches, the loop leaves the
			// cursor after the last row, the column reads below throw and the generic handler
			// stops the service.
			if (searchId > -1) {
				cursor.moveToFirst();
				String cid = "_id";
				if (playMode == 3) {
					cid = "audio_id";
				}
				if (searchId != cursor.getLong(cursor.getColumnIndexOrThrow(cid))) {
					while (cursor.moveToNext()) {
						long temp = cursor.getLong(cursor.getColumnIndexOrThrow(cid));
						AppLog.log("id = " + temp);
						if (searchId == temp) {
							AppLog.log(searchId + " == " + temp);
							break;
						}
					}
				}
			} else {
				// cursorPos -1 steps one row from the current position, e.g. from before the first
				// row of a fresh cursor to row 0.
				if (cursorPos > -1) {
					if (!cursor.moveToPosition(cursorPos))
						cursor.moveToNext();
				}else{
					cursor.moveToNext();
				}
			}
			
	        // Copies the row into viewInfo. Modes 0, 3 and 4 also take albumId from the row, while
	        // modes 1 and 2 keep the albumId their prepare call set. currentPath becomes the row's
	        // parent directory, e.g. "/music/a/b.mp3" gives "/music/a"; mode 4 takes the pending
	        // folder path instead, which a later startPlayback compares with tempCurrentPath.
	        switch(playMode) {
	            case 0:
	                idFromCursor = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID));
	                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));
	                String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM));
	                long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID));

	                viewInfo.cursorPos = cursor.getPosition();
	                viewInfo.musicId = idFromCursor;
	                viewInfo.albumId = albumId;
	                viewInfo.title = title;
	                viewInfo.album = album;
	                AppLog.log("PLAYMODE_0QUICK mpViewInfo.id:" +  viewInfo.musicId);

	                url = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
	                viewInfo.currentPath = url.substring(0, url.lastIndexOf("/"));
	                break;
	            case 1:
	                idFromCursor = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID));
	                String title1 = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));
	                String album1 = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM));

	                viewInfo.cursorPos = cursor.getPosition();
	                viewInfo.musicId = idFromCursor;
	                viewInfo.title = title1;
	                viewInfo.album = album1;

	                url = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
	                viewInfo.currentPath = url.substring(0, url.lastIndexOf("/"));  
	                break;
	            case 2:
	                idFromCursor = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID));
	                String title11 = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));
	                String album11 = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM));

	                viewInfo.cursorPos = cursor.getPosition();
	                viewInfo.musicId = idFromCursor;
	                viewInfo.title = title11;
	                viewInfo.album = album11;

	                url = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
	                viewInfo.currentPath = url.substring(0, url.lastIndexOf("/"));
	                break;
	            case 3:
	                // Playlist member row id, kept as playlistPos; the audio id below is what
	                // plays.
	                id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members._ID));
	
	                idFromCursor = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID));
	                String title2 = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));
	                String album2 = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM));
	                long albumId2 = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID));

	                viewInfo.cursorPos = cursor.getPosition();
	                viewInfo.musicId = idFromCursor;
	                viewInfo.playlistPos = id;
	                viewInfo.albumId = albumId2;
	                viewInfo.title = title2;
	                viewInfo.album = album2;

	                url = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
	                viewInfo.currentPath = url.substring(0, url.lastIndexOf("/"));
	                break;
	            case 4:
	                idFromCursor = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID));
	                String title3 = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));
	                String album3 = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM));
	                long albumId3 = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID));

	                viewInfo.cursorPos = cursor.getPosition();
	                viewInfo.musicId = idFromCursor;
	                viewInfo.albumId = albumId3;
	                viewInfo.title = title3;
	                viewInfo.album = album3;

	                viewInfo.currentPath = viewInfo.tempCurrentPath;
	                break;
	            default:
	                break;
	        }

	        // Read for every mode, including a playMode outside 0 to 4.
	        viewInfo.realTitle = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));
	        viewInfo.artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST));
	        viewInfo.artistId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST_ID));
	        AppLog.log("play mpViewInfo.id:" +  viewInfo.musicId);
	        
	        // The track is opened through its MediaStore content URI built from musicId, not
	        // through the DATA path.
	        Uri trackUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, viewInfo.musicId);
	        player.setDataSource(this, trackUri);
	        player.prepare();
	        player.setOnCompletionListener(completionListener);

	        // Duration in milliseconds, compared below with the saved position.
	        duration = player.getDuration();

	        // until a track has completed, resume the saved track at its saved position
	        if(!restored) {
	            SharedPreferences playInfo = getSharedPreferences("SmartMusic", MODE_PRIVATE);
	            int seekPos = playInfo.getInt("playPos", 0);

	            // saved at the very end: let the next completion advance once
	            int repeat = PreferenceManager.getDefaultSharedPreferences(this).getInt("repeat", 0);
	            if (duration == seekPos && 4 == repeat) {
	                repeatOnce = true;
	            }

	            // Only the saved track resumes at its saved position; any other track starts at 0.
	            if(idFromCursor == playInfo.getLong("id", -1)) {
	                player.seekTo(seekPos);
	            }
	        }

	        player.start();

	        // Example: two tracks of album 7 in a row query art once. If the art query has no row,
	        // albumArt keeps the previous album's value.
	        if(lastAlbumId != viewInfo.albumId ) {
	            Cursor artCursor = MediaQuery.getAlbumArtCursor(this, viewInfo.albumId);
	            try {
	                if(artCursor.moveToNext()) {
	                	viewInfo.albumArt = artCursor.getString(artCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART));
	                } 
	                AppLog.log("albumId:"+viewInfo.albumId);
	                AppLog.log("albumArt:"+viewInfo.albumArt);
	            } 
	            finally {
	                artCursor.close();
	            }
	        }
	        lastAlbumId = viewInfo.albumId;
			updateNotification();
			
			hasTrack = true;
			
			// These UI refresh broadcasts go out only after a successful start.
			ActionDispatcher.broadcastListView(this, "invalidateViews");
			ActionDispatcher.broadcastNowMethod(this, "setCurrentMusicInfo");
		} catch (IOException ie) {
			AppLog.log("ie.getMessage()"+ie.getMessage());

			// On an I/O failure, a missing file raises a toast and, unless MTP mode is on, an
			// ACTION_MEDIA_MOUNTED broadcast for external storage.
			String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
			File f = new File(path);
			if (!f.exists()) {
				if(!AppConfig.mtpEnabled)
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment .getExternalStorageDirectory())));
				Toast.makeText(this, ResourceStrings.error_mediapath_msg, Toast.LENGTH_LONG).show();
			}
			// Detaches the listener so this player cannot advance the queue, then resets the play
			// UI and stops the service.
			player.setOnCompletionListener(null);
			onStopPlayback();
			
			ActionDispatcher.broadcastNowMethod(this, "seekStop");
			ActionDispatcher.broadcastNowWithFlag(this, "changePlayImg", false);
			
			hasTrack = true;
			stopPlayback();
			
			
			AppLog.log("itPlay_QuickPlay error - stopService");
		}catch (Exception e){
			// Any other failure, such as a column read after the last row, takes the same stop
			// path without the file check.
			e.printStackTrace();
			player.setOnCompletionListener(null);	
			onStopPlayback();
			
			ActionDispatcher.broadcastNowMethod(this, "seekStop");
			ActionDispatcher.broadcastNowWithFlag(this, "changePlayImg", false);
			
			hasTrack = true;
			stopPlayback();
			
			
			AppLog.log("itPlay_QuickPlay error - stopService");
		}
		
		AppLog.log("MusicService-itPlay_QuickPlay");
	}
	
	/**
	 * Starts all-songs mode at the song with this id, searching from the first row.
	 */
	public void playQuickById(long id) {
		startPlayback(0, -1, id);
		AppLog.log("MusicService-itPlay_QuickPlay");
	}

	public boolean prepareQuick() {
		return openCursor(0);
	}
	
	/**
	 * Plays by row position, with no id search.
	 */
	public void playFrom(int playMode, int cursorPos){
		startPlayback(playMode, cursorPos, -1);
	}
	
	/**
	 * Clears the player, cursor and queue state, whether the player is playing or paused.
	 */
	public void releasePlayer() {
		if (player != null) {
			if (player.isPlaying())
				player.stop();
			player.release();
			player = null;
			// openCursor creates a player only after a non-empty cursor, so cursor is non-null
			// whenever player is.
			cursor.close();
			cursor = null;
			if (viewInfo != null) {
				viewInfo.playlistPos = -1;
				viewInfo.currentPath = null;
			}
			if (randomSeed > -2) {
				randomSeed = -3;
				randomPos = -3;
				randomOrder = null;
			}
		}
	}

	public void playQuickAt(int position) {
		playQuick(position, false);
	}
	
	/**
	 * needStart true ignores position and searches for the saved musicId; false plays the given
	 * row.
	 */
	public void playQuick(int position, boolean needStart) {
		AppLog.log("itPlay_QuickPlay-isFirst:" + needStart + ",mpViewInfo.id:" + viewInfo.musicId);

		if (needStart) {
			startPlayback(0, -1, viewInfo.musicId);
		} else {
			playFrom(0, position);
		}

		AppLog.log("MusicService-itPlay_QuickPlay");
	}

	/**
	 * Re-reads title, album, album id and artist for musicId; title and realTitle both get the
	 * stored title. The notification and the lyrics broadcast run even when the lookup finds no
	 * row or throws.
	 */
	public void refreshTrackInfo() {
		if (hasTrack) {
			try {
				Cursor trackCursor = MediaQuery.getSongInfo(this, viewInfo.musicId);
				if (trackCursor.moveToFirst()) {
					viewInfo.realTitle = viewInfo.title = trackCursor.getString( trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
					viewInfo.albumId = trackCursor.getLong(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
					viewInfo.album = trackCursor.getString(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
					viewInfo.artist = trackCursor.getString(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
				}
				trackCursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			updateNotification();
			ActionDispatcher.broadcastMainMethod(this, "showLyrics");
		}
	}
	
	/**
	 * A different albumId sets albumChanged, so openCursor drops the open queue even when mode 1
	 * is already active; the same id keeps it.
	 */
	public boolean prepareAlbum(long albumId, int albumCursorPos) {
		if(viewInfo.albumId != albumId)
			albumChanged = true;
		
		viewInfo.albumId = albumId;
		viewInfo.albumCursorPos = albumCursorPos;

		return openCursor(1);
	}

	/**
	 * needStart true searches for the saved musicId; false plays the given row.
	 */
	public void playAlbum(int position, boolean needStart) {
		if (needStart)
			startPlayback(1, -1, viewInfo.musicId);
		else
			playFrom(1, position);

		AppLog.log("MusicService-itPlay_AlbumPlay");
	}
	
	public void playAlbumAt(int position) {
		playAlbum(position, false);
	}
	
	/**
	 * Stores the selection and opens mode 2; unlike prepareAlbum it sets no albumChanged, so an
	 * open mode-2 queue is kept when albumId changes.
	 */
	public boolean prepareArtist(long albumId, int artistCursorPos, int albumCursorPos) {
		viewInfo.albumId = albumId;
		viewInfo.artistCursorPos = artistCursorPos;
		viewInfo.albumCursorPos = albumCursorPos;

		return openCursor(2);
	}

	public void playArtist(int artistCursorPos, boolean needStart) {
		if (needStart)
			startPlayback(2, -1, viewInfo.musicId);
		else
			playFrom(2, artistCursorPos);

		AppLog.log("MusicService-itPlay_ArtistPlay");
	}

	public void playArtistAt(int position) {
		playArtist(position, false);
	}
	
	/**
	 * Stores the selection and opens mode 3; a different playlistId alone does not release an open
	 * mode-3 queue.
	 */
	public boolean preparePlaylist(long playlistId, int playlistCursorPos) {
		viewInfo.playlistId = playlistId;
		viewInfo.playlistCursorPos = playlistCursorPos;

		return openCursor(3);
	}

	public void playPlaylist(int position, boolean needStart) {
		if (needStart)
			startPlayback(3, -1, viewInfo.musicId);
		else
			playFrom(3, position);

		AppLog.log("MusicService-itPlay_PlayList");
	}
	
	public void playPlaylistAt(int position) {
		playPlaylist(position, false);
	}

	/**
	 * Records the folder as pending in tempCurrentPath before opening mode 4; startPlayback later
	 * copies it into currentPath.
	 */
	public boolean prepareFolder(String currentPath) {
		viewInfo.tempCurrentPath = currentPath;

		return openCursor(4);
	}

	/**
	 * Sets the pending path again, so startPlayback's requery check and mode-4 path use this
	 * folder.
	 */
	public void playFolder(int position, String currentPath, boolean needStart) {
		viewInfo.tempCurrentPath = currentPath;

		if (needStart)
			startPlayback(4, -1, viewInfo.musicId);
		else
			playFrom(4, position);

		AppLog.log("MusicService-itPlay_FolderPlay:" + position);
	}
	
	public void playFolderAt(int position, String currentPath) {
		playFolder(position, currentPath, false);
	}
	
	/**
	 * Builds the notification from viewInfo, so it shows the state left by the last startPlayback
	 * or refreshTrackInfo.
	 */
	public void updateNotification() {
		NotificationHelper.showMusicNotification(this, 
				viewInfo.title, viewInfo.album, viewInfo.artist, viewInfo.albumId);
	}
}
