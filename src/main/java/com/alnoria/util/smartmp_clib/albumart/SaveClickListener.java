/*
 * Validates and saves edits to a song's title, album and artist from the song edit dialog's
 * positive button. Fields blank after trimming get a toast and leave the dialog open; if all three
 * match the originals the dialog just closes. Otherwise each changed album or artist name is
 * looked up, and any match builds a warning. With no warning SaveThread runs at once behind
 * MediaEditor's progress popup; with one, SaveConfirmListener starts SaveConfirmThread with the
 * same arguments after the user confirms. Either path ends in a done runnable that closes the
 * popup and this dialog.
 */
package com.alnoria.util.smartmp_clib.albumart;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;
import com.alnoria.util.smartmp_clib.DrawableIds;
import com.alnoria.util.smartmp_clib.ResourceLookup;
import com.alnoria.util.smartmp_clib.ResourceStrings;
import com.alnoria.util.smartmp_clib.imageloader.TitleCleaner;
import com.alnoria.util.smartmp_clib.playback.MediaQuery;
import com.alnoria.util.smartmp_clib.ui.CustomToast;

class SaveClickListener implements OnClickListener {
	
	private final Context context;
	private final String originalTitle;
	/**
	 * Original album and artist are compared through TitleCleaner.getDisplayArtist, while the
	 * title is compared as is.
	 */
	private final String originalAlbum;
	private final String originalArtist;
	private final long songId;
	private final long albumId;
	private final long artistId;
	private final String albumArtPath;
	private final AlertDialog dialog;
	private final EditText titleEdit;
	private final EditText albumEdit;
	private final EditText artistEdit;
	/**
	 * Checkbox states are read by the save thread when it runs, not here.
	 */
	private final CheckBox albumCheck;
	private final CheckBox artistCheck;
	private final int position;
	
	SaveClickListener(EditText titleEdit, EditText albumEdit, EditText artistEdit, 
			Context context, String originalTitle, String originalAlbum, String originalArtist, 
			AlertDialog dialog, long songId, long albumId, String albumArtPath, long artistId, 
			CheckBox albumCheck, CheckBox artistCheck, int position) {
		this.titleEdit = titleEdit;
		this.albumEdit = albumEdit;
		this.artistEdit = artistEdit;
		this.context = context;
		this.originalTitle = originalTitle;
		this.originalAlbum = originalAlbum;
		this.originalArtist = originalArtist;
		this.dialog = dialog;
		this.songId = songId;
		this.albumId = albumId;
		this.albumArtPath = albumArtPath;
		this.artistId = artistId;
		this.albumCheck = albumCheck;
		this.artistCheck = artistCheck;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		// 필수 값이 비어있는지 체크
		if("".equals(titleEdit.getText().toString().trim()) || 
				"".equals(albumEdit.getText().toString().trim()) || 
				"".equals(artistEdit.getText().toString().trim())) {
			// 잘못입력한 값에 대한 토스트 메시지 설정
			CustomToast.makeText(context, ResourceStrings.ad_valid, Toast.LENGTH_SHORT).show();
		// 입력 정보가 모두 기존값과 일치하면 다이얼로그만 닫고 종료 
		} else if(originalTitle.equals(titleEdit.getText().toString()) && 
				TitleCleaner.getDisplayArtist(originalAlbum).equals(albumEdit.getText().toString()) && 
				TitleCleaner.getDisplayArtist(originalArtist).equals(artistEdit.getText().toString())) {
			// Comparisons do not trim, so text differing only by surrounding spaces counts as a
			// change and goes on to be saved.
			dialog.dismiss();
		} else {
			// -1 marks no lookup match and also stays when a name is unchanged; the checks below
			// treat any id above -1 as an existing entry.
			long newAlbumId = -1;
			long newArtistId = -1;
			// When both names match existing entries the two formatted messages are joined with
			// nothing between them.
			String alertMsg = "";
			// 앨범명 변경 시, 변경된 앨범명과 일치하는 앨범이 있는지 체크
			if(!TitleCleaner.getDisplayArtist(originalAlbum).equals(albumEdit.getText().toString())) {
				// Example: album left as is and artist changed to a name found with id 42 gives
				// newAlbumId -1, newArtistId 42 and a warning for the artist only.
				newAlbumId = MediaQuery.getAlbumIdByName(context, albumEdit.getText().toString());
				if (newAlbumId > -1) {
					alertMsg += String.format(ResourceLookup.getResources().getString(ResourceStrings.alert_album), albumEdit.getText().toString());
				}
			}
			// 아티스트명 변경 시, 변경된 아티스트명과 일치하는 아티스명이 있는지 체크
			if(!TitleCleaner.getDisplayArtist(originalArtist).equals(artistEdit.getText().toString())) {
				newArtistId = MediaQuery.getArtistIdByName(context, artistEdit.getText().toString());
				if (newArtistId > -1) {
					alertMsg += String.format(ResourceLookup.getResources().getString(ResourceStrings.alert_artist), artistEdit.getText().toString());
				}
			}
			// 기존의 앨범명 또는 아티스트명과 일치하는 항목이 없으면, 진행여부를 묻지 않고 값을 저장
			if("".equals(alertMsg)) {
				// 저장이 끝날때까지 프로그레스바 표시
				MediaEditor.showProgress(context);
				// 길이가 오래걸리는 작업이므로 별도로 처리하고 쓰레드 생성
				SaveThread saveThread = new SaveThread(context, songId, originalAlbum, albumId, albumArtPath, originalArtist, 
						artistId, originalTitle.equals(titleEdit.getText().toString()), titleEdit, 
						TitleCleaner.getDisplayArtist(originalAlbum).equals(albumEdit.getText().toString()), 
						albumEdit, 
						TitleCleaner.getDisplayArtist(originalArtist).equals(artistEdit.getText().toString()), 
						artistEdit, newAlbumId, newArtistId, albumCheck, artistCheck, position, dialog);
				// The three booleans passed are recomputed from the current text and are true for
				// fields left unchanged.
				saveThread.start();
			// 알림 메시지가 있으면, 저장 여부를 묻는 다이얼로그 표시
			} else {
				// Cancel has no listener, so it only closes the warning and leaves the edit dialog
				// open for further changes.
				new AlertDialog.Builder(context)
	            .setIcon(DrawableIds.noti_def)
	            .setTitle(ResourceStrings.alert_title)
	            .setMessage(alertMsg + "\n" + ResourceLookup.getString(ResourceStrings.alert_msg))
	            .setPositiveButton(ResourceStrings.ok, new SaveConfirmListener(context, songId, originalAlbum, 
	            		albumId, albumArtPath, originalArtist, artistId, originalTitle.equals(titleEdit.getText().toString()), 
	            		titleEdit, TitleCleaner.getDisplayArtist(originalAlbum).equals(albumEdit.getText().toString()), 
	        			albumEdit, TitleCleaner.getDisplayArtist(originalArtist).equals(artistEdit.getText().toString()), 
	        			artistEdit, newAlbumId, newArtistId, albumCheck, artistCheck, position, dialog))
	            .setNegativeButton(ResourceStrings.cancel, null).show();
			}
		}
	}
}
