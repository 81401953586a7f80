/*
 * Runs a song edit that raised no duplicate-name warning on a background thread, calling
 * MediaEditor.editSong and then posting SaveDoneRunnable to MediaEditor.handler to close the
 * progress popup and the edit dialog.
 */
package com.alnoria.util.smartmp_clib.albumart;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

class SaveThread extends Thread {
	
	private final Context context;
	private final long songId;
	private final String albumName;
	private final long albumId;
	private final String albumArtPath;
	private final String originalArtist;
	private final long artistId;
	private final boolean skipTitle;
	private final EditText titleEdit;
	private final boolean skipAlbum;
	private final EditText albumEdit;
	private final boolean skipArtist;
	private final EditText artistEdit;
	/**
	 * SaveClickListener starts this thread only when neither new id is above -1, so neither names
	 * an existing entry.
	 */
	private final long albumIdNew;
	private final long artistIdNew;
	private final CheckBox albumCheck;
	private final CheckBox artistCheck;
	private final int position;
	private final AlertDialog dialog;
	
	SaveThread(Context context, long songId, String albumName, long albumId, 
			String albumArtPath, String originalArtist, long artistId, boolean skipTitle, 
			EditText titleEdit, boolean skipAlbum, EditText albumEdit, boolean skipArtist, 
			EditText artistEdit, long albumIdNew, long artistIdNew, CheckBox albumCheck, 
			CheckBox artistCheck, int position, AlertDialog dialog) {
		this.context = context;
		this.songId = songId;
		this.albumName = albumName;
		this.albumId = albumId;
		this.albumArtPath = albumArtPath;
		this.originalArtist = originalArtist;
		this.artistId = artistId;
		this.skipTitle = skipTitle;
		this.titleEdit = titleEdit;
		this.skipAlbum = skipAlbum;
		this.albumEdit = albumEdit;
		this.skipArtist = skipArtist;
		this.artistEdit = artistEdit;
		this.albumIdNew = albumIdNew;
		this.artistIdNew = artistIdNew;
		this.albumCheck = albumCheck;
		this.artistCheck = artistCheck;
		this.position = position;
		this.dialog = dialog;
	}
	
	/**
	 * The album id is replaced by -1 when the original album name is "<unknown>", and the first
	 * artist id likewise for an "<unknown>" artist, while the raw artist id always goes as the
	 * next argument. The skip flags turn their field into null, so with only the album changed
	 * editSong sees null, the new album text, null. Text and checkbox states are read when run
	 * starts.
	 */
	@Override
	public void run() {
		// 곡 정보를 수정
		MediaEditor.editSong(context, songId, "<unknown>".equals(albumName) ? -1 : albumId, 
				albumArtPath, "<unknown>".equals(originalArtist) ? -1 : artistId, artistId, 
				skipTitle ? null : titleEdit.getText().toString(), 
				skipAlbum ? null : albumEdit.getText().toString(), 
				skipArtist ? null : artistEdit.getText().toString(), 
				albumIdNew, artistIdNew, albumCheck.isChecked(), 
				artistCheck.isChecked());
		// 저장이 끝나면 메시지큐에 실행 클래스를 전달하고 종료
		MediaEditor.handler.post(new SaveDoneRunnable(context, position, dialog));
	}
}
