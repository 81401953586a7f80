/*
 * Saves an artist rename on a background thread when no existing artist has the new name, then
 * posts ArtistSaveDoneRunnable to MediaEditor.handler.
 */
package com.alnoria.util.smartmp_clib.albumart;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

class ArtistSaveThread extends Thread {

	private final Context context;
	private final long artistId;
	private final EditText artistEdit;
	private final AlertDialog dialog;
	private final int position;

	ArtistSaveThread(Context context, long artistId, EditText artistEdit, int position, AlertDialog dialog) {
		this.context = context;
		this.artistId = artistId;
		this.artistEdit = artistEdit;
		this.position = position;
		this.dialog = dialog;
	}
	
	/**
	 * The name passed to updateArtistName is the EditText's text as it is when run starts.
	 */
	@Override
	public void run() {
		// 아티스트 정보를 업데이트
		MediaEditor.updateArtistName(context, artistId, artistEdit.getText().toString());
		// 저장이 끝나면 메시지큐에 실행 클래스를 전달하고 종료
		MediaEditor.handler.post(new ArtistSaveDoneRunnable(context, position, dialog));
	}
}
