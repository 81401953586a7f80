/*
 * Handles OK on the warning shown when the new artist name already exists: it shows MediaEditor's
 * progress popup and starts ArtistConfirmThread so the save runs off the calling thread.
 */
package com.alnoria.util.smartmp_clib.albumart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.EditText;

class ArtistConfirmListener implements OnClickListener {
	
	private final Context context;
	private final long artistId;
	private final EditText artistEdit;
	private final AlertDialog dialog;
	private final int position;
	
	ArtistConfirmListener(Context context, long artistId, EditText artistEdit, int position, AlertDialog dialog) {
		this.context = context;
		this.artistId = artistId;
		this.artistEdit = artistEdit;
		this.position = position;
		this.dialog = dialog;
	}
	
	/**
	 * The dialog argument is the warning; this.dialog, the artist edit dialog, is passed on so it
	 * closes after the save.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 저장이 끝날때까지 프로그레스바 표시
		MediaEditor.showProgress(context);
		// 길이가 오래걸리는 작업이므로 별도로 처리하고 쓰레드 생성
		ArtistConfirmThread saveThread = new ArtistConfirmThread(context, 
				artistId, artistEdit, position, this.dialog);
		saveThread.start();
	}
}
