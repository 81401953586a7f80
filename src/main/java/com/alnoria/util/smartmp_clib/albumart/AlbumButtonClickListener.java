package com.alnoria.util.smartmp_clib.albumart;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;
import com.alnoria.util.smartmp_clib.DrawableIds;
import com.alnoria.util.smartmp_clib.ResourceLookup;
import com.alnoria.util.smartmp_clib.ResourceStrings;
import com.alnoria.util.smartmp_clib.imageloader.TitleCleaner;
import com.alnoria.util.smartmp_clib.playback.MediaQuery;
import com.alnoria.util.smartmp_clib.ui.CustomToast;

/**
 * Positive-button handler for the album rename dialog. Empty input gives a toast, unchanged input
 * closes the dialog, and an existing album name asks for confirmation before saving.
 */
class AlbumButtonClickListener implements OnClickListener {
	
	private final EditText albumEdit;
	private final Context context;
	private final String originalAlbum;
	private final long albumId;
	private final String albumArtPath;
	private final AlertDialog dialog;
	private final int position;
	
	AlbumButtonClickListener(EditText albumEdit, Context context, 
			String originalAlbum, AlertDialog dialog, long albumId, String albumArtPath, int position) {
		this.albumEdit = albumEdit;
		this.context = context;
		this.originalAlbum = originalAlbum;
		this.dialog = dialog;
		this.albumId = albumId;
		this.albumArtPath = albumArtPath;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		// 앨범명이 비어있는지 체크
		if("".equals(albumEdit.getText().toString().trim())) {
			// 잘못입력한 값에 대한 토스트 메시지 설정
			CustomToast.makeText(context, ResourceStrings.ad_valid, Toast.LENGTH_SHORT).show();
		// 입력 정보가 기존값과 일치하면 다이얼로그만 닫고 종료 
		} else if(TitleCleaner.getDisplayArtist(originalAlbum).equals(albumEdit.getText().toString())) {
			// Compared against the display form of the original album name, not the raw stored
			// value.
			dialog.dismiss();
		} else {
			String alertMsg = "";
			// 앨범명 변경 시, 변경된 앨범명과 일치하는 앨범이 있는지 체크
			long newAlbumId = MediaQuery.getAlbumIdByName(context, albumEdit.getText().toString());
			// A result above -1 means another album already has this name, so the user is asked
			// before renaming.
			if (newAlbumId > -1) {
				alertMsg += String.format(ResourceLookup.getResources().getString(ResourceStrings.alert_album), albumEdit.getText().toString());
			}
			// 기존의 앨범명과 일치하는 항목이 없으면, 진행여부를 묻지 않고 값을 저장
			if("".equals(alertMsg)) {
				// 저장이 끝날때까지 프로그레스바 표시
				MediaEditor.showProgress(context);
				// 길이가 오래걸리는 작업이므로 별도로 처리하고 쓰레드 생성
				AlbumSaveThread saveThread = new AlbumSaveThread(context, albumId, albumEdit, albumArtPath, position, dialog);
				// The save runs in the background. AlbumSaveDoneRunnable dismisses the dialog
				// afterwards.
				saveThread.start();
			// 알림 메시지가 있으면, 저장 여부를 묻는 다이얼로그 표시
			} else {
				// Only OK starts AlbumConfirmThread. Cancel keeps the rename dialog open.
				new AlertDialog.Builder(context)
	            .setIcon(DrawableIds.noti_def)
	            .setTitle(ResourceStrings.alert_title)
	            .setMessage(alertMsg + "\n" + ResourceLookup.getString(ResourceStrings.alert_msg))
	            .setPositiveButton(ResourceStrings.ok, new AlbumConfirmListener(context, albumId, albumEdit, albumArtPath, position, dialog))
	            .setNegativeButton(ResourceStrings.cancel, null).show();
			}
		}
	}
}
