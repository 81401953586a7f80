/*
 * Finishes a song edit the user confirmed despite an existing album or artist match;
 * SaveConfirmThread posts it to MediaEditor.handler after editSong returns.
 */
package com.alnoria.util.smartmp_clib.albumart;

import android.app.AlertDialog;
import android.content.Context;
import com.alnoria.util.smartmp_clib.imageloader.ImageLoader;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;

class SaveConfirmDoneRunnable implements Runnable {

	private final Context context;
	private final int position;
	private final AlertDialog dialog;
	
	SaveConfirmDoneRunnable(Context context, int position, AlertDialog dialog) {
		this.context = context;
		this.position = position;
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		// 프로그레스바 종료
		if(MediaEditor.progressPopup != null) MediaEditor.progressPopup.dismiss();
		ImageLoader.getInstance(context).clearCaches();
		// 데이터 재쿼리 요청
		ActionDispatcher.broadcastListViewScroll(context, "reQuery", position);
		// The song edit dialog is closed last, after the requery request for this row.
		dialog.dismiss();
	}
}
