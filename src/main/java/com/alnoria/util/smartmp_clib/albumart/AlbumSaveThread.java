/*
 * Saves an album rename on a background thread when no existing album has the new name, then posts
 * AlbumSaveDoneRunnable to MediaEditor.handler to finish up.
 */
package com.alnoria.util.smartmp_clib.albumart;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

class AlbumSaveThread extends Thread {

	private final Context context;
	private final long albumId;
	private final EditText albumEdit;
	private final String albumArtPath;
	private final AlertDialog dialog;
	private final int position;

	AlbumSaveThread(Context context, long albumId, EditText albumEdit, 
			String albumArtPath, int position, AlertDialog dialog) {
		this.context = context;
		this.albumId = albumId;
		this.albumEdit = albumEdit;
		this.albumArtPath = albumArtPath;
		this.position = position;
		this.dialog = dialog;
	}
	
	/**
	 * updateAlbumName gets the album id and art path taken when the dialog opened, and the
	 * EditText's text as it is when run starts.
	 */
	@Override
	public void run() {
		// 앨범 정보를 업데이트
		MediaEditor.updateAlbumName(context, albumId, albumEdit.getText().toString(), albumArtPath);
		// 저장이 끝나면 메시지큐에 실행 클래스를 전달하고 종료
		MediaEditor.handler.post(new AlbumSaveDoneRunnable(context, position, dialog));
	}
}
