/*
 * Handles the OK button of the warning shown when the new album name already exists: it shows
 * MediaEditor's progress popup and starts AlbumConfirmThread so the save runs off the calling
 * thread.
 */
package com.alnoria.util.smartmp_clib.albumart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.EditText;

class AlbumConfirmListener implements OnClickListener {
	
	private final Context context;
	private final long albumId;
	private final EditText albumEdit;
	private final String albumArtPath;
	private final AlertDialog dialog;
	private final int position;
	
	AlbumConfirmListener(Context context, long albumId, EditText albumEdit, 
			String albumArtPath, int position, AlertDialog dialog) {
		this.context = context;
		this.albumId = albumId;
		this.albumEdit = albumEdit;
		this.albumArtPath = albumArtPath;
		this.position = position;
		this.dialog = dialog;
	}
	
	/**
	 * The dialog parameter is the warning dialog; this.dialog, the album edit dialog, is what gets
	 * handed on so it can be closed after saving.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 저장이 끝날때까지 프로그레스바 표시
		MediaEditor.showProgress(context);
		// 길이가 오래걸리는 작업이므로 별도로 처리하고 쓰레드 생성
		AlbumConfirmThread saveThread = new AlbumConfirmThread(context, 
				albumId, albumEdit, albumArtPath, position, this.dialog);
		saveThread.start();
	}
}
