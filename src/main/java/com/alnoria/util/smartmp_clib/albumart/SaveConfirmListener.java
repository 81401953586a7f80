/*
 * Carries the song edit values from SaveClickListener through the duplicate-name warning: when OK
 * is pressed it shows MediaEditor's progress popup and starts SaveConfirmThread with every value
 * as received. Nothing is saved if the warning is cancelled.
 */
package com.alnoria.util.smartmp_clib.albumart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;

class SaveConfirmListener implements OnClickListener {
	
	private final Context context;
	private final long songId;
	/**
	 * albumName holds the original album name as SaveClickListener received it, which the thread
	 * checks against "<unknown>".
	 */
	private final String albumName;
	private final long albumId;
	private final String albumArtPath;
	private final String originalArtist;
	private final long artistId;
	/**
	 * Each skip flag is true when its field equalled the original at the time Save was pressed;
	 * the thread then passes null for that field.
	 */
	private final boolean skipTitle;
	private final EditText titleEdit;
	private final boolean skipAlbum;
	private final EditText albumEdit;
	private final boolean skipArtist;
	private final EditText artistEdit;
	/**
	 * New ids stay -1 unless the changed name matched an existing album or artist.
	 */
	private final long albumIdNew;
	private final long artistIdNew;
	private final CheckBox albumCheck;
	private final CheckBox artistCheck;
	private final int position;
	private final AlertDialog dialog;
	
	SaveConfirmListener(Context context, long songId, String albumName, long albumId, 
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
	 * which is ignored, and this.dialog, the song edit dialog rather than the warning, is handed
	 * on so it is closed after saving.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 저장이 끝날때까지 프로그레스바 표시
		MediaEditor.showProgress(context);
		// 길이가 오래걸리는 작업이므로 별도로 처리하고 쓰레드 생성
		SaveConfirmThread saveThread = new SaveConfirmThread(context, songId, albumName, albumId, 
				albumArtPath, originalArtist, artistId, skipTitle, titleEdit, skipAlbum, 
				albumEdit, skipArtist, artistEdit, albumIdNew, artistIdNew, albumCheck, 
				artistCheck, position, this.dialog);
		saveThread.start();
	}
}
