/*
 * Edits song, album and artist metadata in the Android media store and rewrites the matching file
 * tags. The showEdit*Dialog methods build AlertDialogs whose show listeners attach the save
 * handling. The editSong, updateArtistName and updateAlbumName methods each update provider rows,
 * then read back the resulting ids and write tags file by file through TagEditor. They can also
 * register album art, then mark RefreshFlags and refresh the playing track. Progress and the final
 * success or failure toast go through the shared static handler, which also updates the static
 * progressPopup created by showProgress.
 */
package com.alnoria.util.smartmp_clib.albumart;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.DrawableIds;
import com.alnoria.util.smartmp_clib.LayoutIds;
import com.alnoria.util.smartmp_clib.ResourceIds;
import com.alnoria.util.smartmp_clib.ResourceLookup;
import com.alnoria.util.smartmp_clib.ResourceStrings;
import com.alnoria.util.smartmp_clib.imageloader.RefreshFlags;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.dialog.ProgressDialogHelper;
import com.alnoria.util.smartmp_clib.imageloader.TitleCleaner;
import com.alnoria.util.smartmp_clib.ui.CustomToast;

public class MediaEditor {
	/**
	 * Stays null until showProgress runs; EditProgressHandler checks for null before updating its
	 * message.
	 */
	static ProgressDialogHelper progressPopup;
	/**
	 * Created when the class is initialized, so it binds to that thread's looper. Messages posted
	 * from any edit method are handled on that looper.
	 */
	static Handler handler = new EditProgressHandler();
	
	/**
	 * Does nothing without a popup, and leaves the field set after dismissing it.
	 */
	public static void dismissProgress() {
		if (progressPopup!=null) {
			progressPopup.dismiss();
		}
	}
	
	/**
	 * Each call builds a new spinner popup and overwrites the shared field.
	 */
	static void showProgress(final Context activity) {
		progressPopup = new ProgressDialogHelper(activity);
		progressPopup.create(ProgressDialog.STYLE_SPINNER);
		progressPopup.setIconRes(DrawableIds.ic_action_tag);
		progressPopup.setTitleRes(ResourceStrings.pd_title);
        progressPopup.setMessage( ResourceLookup.getString(ResourceStrings.pd_msg) );
        progressPopup.show();
	}
	
	/**
	 * A newAlbumId or newArtistId of -1 means there is no existing album or artist to attach to,
	 * so the typed name is stored instead. chkAlbum and chkArtist extend the change to every song
	 * of the old album or artist.
	 */
	static void editSong(final Context context, long contentId, long albumId, final String albumArtPath, long artistId, 
			long songArtistId, String songname, String songalbum, String songartist, long newAlbumId, long newArtistId, 
			boolean chkAlbum, boolean chkArtist) 
	{
		AppLog.log( "contentId:"+contentId+",albumId:"+albumId+",artistId:"+artistId+
				",newTitle:"+songname+",newAlbum:"+songalbum+",newArtist:"+songartist );
		AppLog.log( "existAlbum:"+newAlbumId+",existArtist:"+newArtistId+",chkAlbum:"+chkAlbum+",chkArtist:"+chkArtist );
		// do song first
		try
		{
			int res;
			Uri u = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentId); 
			ContentValues v = new ContentValues();
			if (songname!=null) v.put(MediaStore.Audio.Media.TITLE, songname); 
			// An existing id wins over the typed name. For example, newAlbumId 42 stores
			// ALBUM_ID=42 and ignores songalbum in the provider, although songalbum still goes
			// into the file tag below.
			if (newAlbumId>-1) v.put(MediaStore.Audio.Media.ALBUM_ID, newAlbumId);
			else if (songalbum!=null) v.put(MediaStore.Audio.Media.ALBUM, songalbum);
			if (newArtistId>-1) v.put(MediaStore.Audio.Media.ARTIST_ID, newArtistId);
			else if (songartist!=null) v.put(MediaStore.Audio.Media.ARTIST, songartist);
			res = context.getContentResolver().update(u, v, null, null); 
			AppLog.log(u+",contentId:"+contentId+", res:"+res);
			
			String path=null;
			// album and artist ids the song has after the update
			long storedAlbumId = albumId;
			long storedArtistId = artistId;
			try {
				String[] columns = new String[]{ MediaStore.Audio.Media.ALBUM_ID,MediaStore.Audio.Media.ARTIST_ID,MediaStore.Audio.Media.DATA };
				Cursor cur = context.getContentResolver().query
					(u, columns, null, null, null);
				// With no row, path stays null and the file tags are not written.
				if(cur.moveToFirst()) {
					storedAlbumId = cur.getLong(cur.getColumnIndexOrThrow
							(MediaStore.Audio.Media.ALBUM_ID));
					storedArtistId = cur.getLong(cur.getColumnIndexOrThrow
							(MediaStore.Audio.Media.ARTIST_ID));
					path = cur.getString(cur.getColumnIndexOrThrow
							(MediaStore.Audio.Media.DATA));
				}
				cur.close();
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			if (path!=null)
			{
				// Posts the path first so the popup names the file while its tags are being
				// written.
				handler.sendMessage( handler.obtainMessage(0, path) );
				TagEditor.writeTags( path, songname, songalbum, songartist );
			}
			AppLog.log("albumId:"+albumId+"=>"+storedAlbumId);
			// The album counts as changed only when the provider now reports a different album id.
			// For example, albumId 7 before and 12 after runs this branch, while 7 and 7 skip it
			// even if the name differs.
			if (songalbum!=null && albumId!=storedAlbumId)
			{
				// Registers the art file for the new album id by inserting a row into the
				// album-art table.
				if (albumArtPath!=null && !"".equals(albumArtPath)) {
					Uri uri = Uri.parse("content://media/external/audio/albumart");
					ContentValues values = new ContentValues();
					values.put("album_id", storedAlbumId);
					values.put("_data", albumArtPath);
					Uri newAlbumart = context.getContentResolver().insert(uri, values);
					AppLog.log("newAlbumart uri:" + newAlbumart);
				}
				
				// Needs a known old album id and the checkbox. Every row still on the old id moves
				// to the new one, then the album tag is rewritten on every file now under the new
				// id, including the edited song again.
				if (albumId>-1 && chkAlbum) {
					//move songs of the old album to the new album id
					v = new ContentValues();
					v.put(MediaStore.Audio.Media.ALBUM_ID, storedAlbumId);
					res = context.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
							v, MediaStore.Audio.Media.ALBUM_ID+"="+albumId, null);
					AppLog.log("res:"+res);
					Cursor cur = null; 
					try {
						String[] columns = new String[]{ MediaStore.Audio.Media.DATA };
						cur = context.getContentResolver().query
							(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, 
									MediaStore.Audio.Media.ALBUM_ID+"="+storedAlbumId, null, null);
						while(cur.moveToNext()) {
							path = cur.getString(cur.getColumnIndexOrThrow
									(MediaStore.Audio.Media.DATA));
							handler.sendMessage( handler.obtainMessage(0, path) );
							TagEditor.writeAlbum(path, songalbum);
						}
					} catch(Exception e) {
						e.printStackTrace();
					} finally {
						if (cur!=null) cur.close();
					}
				}
			}
			AppLog.log("artistId:"+artistId+"=>"+storedArtistId);
			// Same rule as for the album: the artist step runs only when a name was given and the
			// stored artist id actually changed.
			if (songartist!=null && artistId!=storedArtistId) {
				if (chkArtist) {
					//move songs of the old artist to the new artist id
					v = new ContentValues();
					v.put(MediaStore.Audio.Media.ARTIST_ID, storedArtistId);
				
					// With a known old artist id, all of that artist's songs move. Otherwise only
					// songs on the new album that still carry songArtistId move. If neither id is
					// usable, nothing is updated and the logged res is still the count from the
					// song update.
					if (artistId>-1) {
						res = context.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
								v, MediaStore.Audio.Media.ARTIST_ID+"="+artistId, null);
					} else if (storedAlbumId>-1){
						res = context.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
								v, MediaStore.Audio.Media.ALBUM_ID+" = "+storedAlbumId
								+" AND "+MediaStore.Audio.Media.ARTIST_ID+" = "+songArtistId, null);
					}
					Cursor cur = null; 
					try {
						String[] columns = new String[]{ MediaStore.Audio.Media.DATA };
						// Rewrites the artist tag on every file under the new artist id, not only
						// the moved ones.
						cur = context.getContentResolver().query
							(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, 
									MediaStore.Audio.Media.ARTIST_ID+"="+storedArtistId, null, null);
						while(cur.moveToNext()) {
							path = cur.getString(cur.getColumnIndexOrThrow
									(MediaStore.Audio.Media.DATA));
							handler.sendMessage( handler.obtainMessage(0, path) );
							TagEditor.writeArtist(path, songartist);
						}
					} catch(Exception e) {
						e.printStackTrace();
					} finally {
						if (cur!=null) cur.close();
					}
					AppLog.log("res:"+res);
				}
			}
			
			// NowPlaying reloads the tags when it shows next; a playing service reloads them now.
			RefreshFlags.changed = true;
			// Any exception in the outer try, including from this refresh, skips the success toast
			// and posts the failure toast instead.
			if (PlayerServiceHelper.musicService.hasTrack)
				PlayerServiceHelper.musicService.refreshTrackInfo();
		} catch(Exception e) {
			e.printStackTrace();
			// Uses what 1: arg1 carries the string id and obj the context that EditProgressHandler
			// turns into a toast.
			handler.sendMessage( handler.obtainMessage(1, ResourceStrings.menu_edit_fail, 0, context) );
			return;
		}
		handler.sendMessage( handler.obtainMessage(1, ResourceStrings.menu_edit_ok, 0, context) );
	}
	
	/**
	 * Fills three fields and two warning checkboxes, then leaves the save logic to
	 * EditDialogShowListener. The position value is only passed through.
	 */
	public static void showEditAllDialog(final Context context, final long contentId,
			final long albumId, final String albumArtPath, final long artistId, 
			String songname, String songalbum, String songartist, final int position)
	{
		LayoutInflater factory = LayoutInflater.from(context);
        final View alertDialogView = factory.inflate(LayoutIds.alert_dialog_edit_all, null);
        final EditText tvName = (EditText) alertDialogView.findViewById( ResourceIds.edit_ad_title );
        final EditText tvAlbum = (EditText) alertDialogView.findViewById( ResourceIds.edit_ad_album );
        final EditText tvArtist = (EditText) alertDialogView.findViewById( ResourceIds.edit_ad_artist );
        tvName.setText(songname);
        // Both the album and the artist field get TitleCleaner.getDisplayArtist applied before
        // display.
        tvAlbum.setText(TitleCleaner.getDisplayArtist(songalbum));
        tvArtist.setText(TitleCleaner.getDisplayArtist(songartist));
        
        final CheckBox chkAlbum = (CheckBox) alertDialogView.findViewById( ResourceIds.chk_album );
        chkAlbum.setText( Html.fromHtml( ResourceLookup.getString(ResourceStrings.ad_album_warn) ) );
        final CheckBox chkArtist = (CheckBox) alertDialogView.findViewById( ResourceIds.chk_artist );
        chkArtist.setText( Html.fromHtml( ResourceLookup.getString(ResourceStrings.ad_artist_warn) ) );
        
        // The positive button gets a null listener here because its real handler is attached in
        // onShow. The negative button only closes the dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
		        		.setIcon(DrawableIds.ic_action_edit)
		        		.setTitle(ResourceStrings.menu_editall)
		        		.setView(alertDialogView)
		                .setPositiveButton(ResourceStrings.pref_folder_save, null)
		                .setNegativeButton(ResourceStrings.pref_folder_cancel, null)
		                .create();
        alertDialog.setOnShowListener(new EditDialogShowListener(alertDialog, tvName, tvAlbum, tvArtist, context,
				songname, songalbum, songartist, contentId, albumId, albumArtPath, artistId,
				chkAlbum, chkArtist, position));
        alertDialog.show();
	}
	
	/**
	 * Renames every row with the artist id, then rewrites tags on files found by the new name
	 * rather than the id. Files that already carried that name under another id are retagged as
	 * well.
	 */
	public static void updateArtistName(final Context context, final long artistId, String artistName) {
		try 
		{
			int res;
			Uri u = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI; 
			ContentValues v = new ContentValues();
			if (artistName!=null) v.put(MediaStore.Audio.Media.ARTIST, artistName);
			// The id is quoted as a string literal in the selection, unlike the unquoted ids used
			// elsewhere.
			res = context.getContentResolver().update(u, v, 
					MediaStore.Audio.Media.ARTIST_ID+"= '"+artistId+"'", null); 
			AppLog.log(u+",artist:"+artistId+", res:"+res);
			
			Cursor cur = null; 
			try {
				String[] columns = new String[]{ MediaStore.Audio.Media.DATA };
				cur = context.getContentResolver().query
					(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, 
							MediaStore.Audio.Media.ARTIST+"=?", new String[]{ String.valueOf(artistName) }, null);
				while(cur.moveToNext()) {
					String path = cur.getString(cur.getColumnIndexOrThrow
							(MediaStore.Audio.Media.DATA));
					handler.sendMessage( handler.obtainMessage(0, path) );
					TagEditor.writeArtist(path, artistName);
				}
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				if (cur!=null) cur.close();
			}
			
			RefreshFlags.changed = true;
			if (PlayerServiceHelper.musicService.hasTrack)
				PlayerServiceHelper.musicService.refreshTrackInfo();
		} catch(Exception e) {
			e.printStackTrace();
			handler.sendMessage( handler.obtainMessage(1, ResourceStrings.menu_edit_fail, 0, context) );
			return;
		}
		handler.sendMessage( handler.obtainMessage(1, ResourceStrings.menu_edit_ok, 0, context) );
	}
	
	public static void showEditArtistDialog(final Context context, final long artistId, String artistName,
			final int position)
	{
		// The media store's "<unknown>" placeholder artist cannot be renamed; a toast is shown and
		// no dialog opens.
		if ("<unknown>".equals(artistName)) {
			CustomToast.makeText(context, ResourceStrings.ad_valid_unknown, Toast.LENGTH_SHORT).show();
	        return;
        }
		LayoutInflater factory = LayoutInflater.from(context);
		final View alertDialogView = factory.inflate(LayoutIds.alert_dialog_edit_artist, null);
        final EditText tvArtist = (EditText) alertDialogView.findViewById( ResourceIds.edit_ad_artist );
        
        tvArtist.setText(TitleCleaner.getDisplayArtist(artistName));
        
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
		        		.setIcon(DrawableIds.ic_action_edit)
		        		.setTitle(ResourceStrings.menu_editartist)
		        		.setView(alertDialogView)
		                .setPositiveButton(ResourceStrings.pref_folder_save, null)
		                .setNegativeButton(ResourceStrings.pref_folder_cancel, null)
		                .create();
        alertDialog.setOnShowListener(new ArtistDialogShowListener(alertDialog, tvArtist, context, artistName, artistId, position));
        alertDialog.show();
	}
	
	/**
	 * Renames every song with albumId, then takes the album id of the first row now carrying that
	 * name. The tags of all songs under that id are rewritten, and the art path is registered if
	 * the id differs. For example, renaming album 7 so that it merges with an album the provider
	 * keeps as 12 retags the songs under 12 and inserts art for 12.
	 */
	static void updateAlbumName(final Context context, final long albumId, String albumName, String albumArtPath) {
		int res;
		try
		{
			// do song first
			Uri u = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI; 
			ContentValues v = new ContentValues();
			if (albumName!=null) v.put(MediaStore.Audio.Media.ALBUM, albumName); 
			res = context.getContentResolver().update(u, v, 
					MediaStore.Audio.Media.ALBUM_ID+"="+albumId, null); 
			AppLog.log(u+",albumId:"+albumId+", res:"+res);

			// Falls back to the old id if the lookup finds no row or fails.
			long newAlbumId = albumId;
			
			try {
				String[] columns = new String[]{ MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST_ID };
				Cursor cur = context.getContentResolver().query
					(u, columns, MediaStore.Audio.Media.ALBUM+"=?", new String[]{ String.valueOf(albumName) }, null);
				// Only the first matching row decides the id, even when several albums share the
				// name.
				if(cur.moveToFirst()) {
					newAlbumId = cur.getLong(cur.getColumnIndexOrThrow
							(MediaStore.Audio.Media.ALBUM_ID));
				}
				cur.close();
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			Cursor cur = null; 
			try {
				String[] columns = new String[]{ MediaStore.Audio.Media.DATA };
				cur = context.getContentResolver().query
					(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, 
							MediaStore.Audio.Media.ALBUM_ID+"="+newAlbumId, null, null);
				while(cur.moveToNext()) {
					String path = cur.getString(cur.getColumnIndexOrThrow
							(MediaStore.Audio.Media.DATA));
					handler.sendMessage( handler.obtainMessage(0, path) );
					TagEditor.writeAlbum(path, albumName);
				}
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				if (cur!=null) cur.close();
			}
			AppLog.log(albumId+"=>"+newAlbumId);
			if (albumName!=null && albumId!=newAlbumId) {
				if (albumArtPath!=null && !"".equals(albumArtPath)) {
					u = Uri.parse("content://media/external/audio/albumart");
					ContentValues values = new ContentValues();
					values.put("album_id", newAlbumId);
					values.put("_data", albumArtPath);
					Uri newAlbumart = context.getContentResolver().insert(u, values);
					AppLog.log("newAlbumart uri:" + newAlbumart);
				}
			}
			
			RefreshFlags.changed = true;
			if (PlayerServiceHelper.musicService.hasTrack)
				PlayerServiceHelper.musicService.refreshTrackInfo();
		} catch(Exception e) {
			e.printStackTrace();
			handler.sendMessage( handler.obtainMessage(1, ResourceStrings.menu_edit_fail, 0, context) );
			return;
		}

		handler.sendMessage( handler.obtainMessage(1, ResourceStrings.menu_edit_ok, 0, context) );
	}

	/**
	 * Same dialog pattern as the other editors; AlbumDialogShowListener receives the original
	 * name, id and art path for its save step.
	 */
	public static void showEditAlbumDialog(final Context context, final long albumId, final String albumArtPath, String albumName, 
			final int position)
	{
		LayoutInflater factory = LayoutInflater.from(context);
		final View alertDialogView = factory.inflate(LayoutIds.alert_dialog_edit_album, null);
        final EditText tvAlbum = (EditText) alertDialogView.findViewById( ResourceIds.edit_ad_album );
        
        tvAlbum.setText(TitleCleaner.getDisplayArtist(albumName));
        
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
		        		.setIcon(DrawableIds.ic_action_edit)
		        		.setTitle(ResourceStrings.menu_editalbum)
		        		.setView(alertDialogView)
		                .setPositiveButton(ResourceStrings.pref_folder_save, null)
		                .setNegativeButton(ResourceStrings.pref_folder_cancel, null)
		                .create();
        alertDialog.setOnShowListener(new AlbumDialogShowListener(
        		alertDialog, tvAlbum, context, albumName, albumId, albumArtPath, position));
        alertDialog.show();
	}
}
