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
 * Positive-button handler for the artist rename dialog. Empty input gives a toast, unchanged input
 * closes the dialog, and an existing artist name asks for confirmation before saving.
 */
class ArtistButtonClickListener implements OnClickListener {
	
	private final EditText artistEdit;
	private final Context context;
	private final String originalArtist;
	private final long artistId;
	private final AlertDialog dialog;
	private final int position;
	
	ArtistButtonClickListener(EditText artistEdit, Context context, 
			String originalArtist, AlertDialog dialog, long artistId, int position) {
		this.artistEdit = artistEdit;
		this.context = context;
		this.originalArtist = originalArtist;
		this.dialog = dialog;
		this.artistId = artistId;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		// 아티스트명이 비어있는지 체크
		if("".equals(artistEdit.getText().toString().trim())) {
			// 잘못입력한 값에 대한 토스트 메시지 설정
			CustomToast.makeText(context, ResourceStrings.ad_valid, Toast.LENGTH_SHORT).show();
		// 입력 정보가 기존값과 일치하면 다이얼로그만 닫고 종료 
		} else if(TitleCleaner.getDisplayArtist(originalArtist).equals(artistEdit.getText().toString())) {
			// Compared against the display form of the original artist name.
			dialog.dismiss();
		} else {
			String alertMsg = "";
			// 아티스트명 변경 시, 변경된 아티스트명과 일치하는 아티스명이 있는지 체크
			long newArtistId = MediaQuery.getArtistIdByName(context, artistEdit.getText().toString());
			// A result above -1 means another artist already uses this name, so confirmation is
			// required.
			if (newArtistId > -1) {
				alertMsg += String.format(ResourceLookup.getResources().getString(ResourceStrings.alert_artist), artistEdit.getText().toString());
			}
			// 기존의 아티스트명과 일치하는 항목이 없으면, 진행여부를 묻지 않고 값을 저장
			if("".equals(alertMsg)) {
				// 저장이 끝날때까지 프로그레스바 표시
				MediaEditor.showProgress(context);
				// 길이가 오래걸리는 작업이므로 별도로 처리하고 쓰레드 생성
				ArtistSaveThread saveThread = new ArtistSaveThread(context, 
						artistId, artistEdit, position, dialog);
				// The save runs in the background. ArtistSaveDoneRunnable dismisses the dialog
				// afterwards.
				saveThread.start();
			// 알림 메시지가 있으면, 저장 여부를 묻는 다이얼로그 표시
			} else {
				// Only OK starts ArtistConfirmThread. Cancel keeps the rename dialog open with its
				// input.
				new AlertDialog.Builder(context)
	            .setIcon(DrawableIds.noti_def)
	            .setTitle(ResourceStrings.alert_title)
	            .setMessage(alertMsg + "\n" + ResourceLookup.getString(ResourceStrings.alert_msg))
	            .setPositiveButton(ResourceStrings.ok, new ArtistConfirmListener(context, 
	            		artistId, artistEdit, position, dialog))
	            .setNegativeButton(ResourceStrings.cancel, null).show();
			}
		}
	}
}
