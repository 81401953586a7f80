/*
 * Creates, renames, fills, empties and deletes playlists in the external media store, and shows
 * the dialogs for these actions. Add requests reach addSongsToPlaylist through
 * PlaylistChoiceListener, or through the new-playlist dialog and its callback. addSongsToPlaylist
 * turns a mode and key into song ids, using the same mode numbers as MusicDeleter, and appends
 * them with insertAudioIdsToPlaylist. All inserts share the static bulkValues array, so each
 * fillBulkValues call and the bulkInsert after it must run as a pair, with no other insert between
 * them.
 */
package com.alnoria.util.smartmp_clib.albumart;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.DrawableIds;
import com.alnoria.util.smartmp_clib.LayoutIds;
import com.alnoria.util.smartmp_clib.ResourceIds;
import com.alnoria.util.smartmp_clib.ResourceLookup;
import com.alnoria.util.smartmp_clib.ResourceStrings;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;
import com.alnoria.util.smartmp_clib.imageloader.RefreshFlags;
import com.alnoria.util.smartmp_clib.playback.MediaQuery;
import com.alnoria.util.smartmp_clib.ui.CustomToast;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class PlaylistManager {
   /**
    * Scratch rows shared by every insert batch. The array is reallocated only when the batch
    * length changes; otherwise its rows are overwritten in place.
    */
   private static ContentValues[] bulkValues = null;
   static String appName = "smartmusicplayer";

   public PlaylistManager() {
   }

   public static void promptNewPlaylist(Context context) {
      showNewPlaylistDialog(context, null);
   }

   public static void chooseAndAddById(Context context, int mode, long key, String path) {
      showPlaylistChooser(context, mode, key, path, null);
   }

   /**
    * mode picks how the songs are found: 1, 2, 3 and 33 query by key, 4 queries by path prefix,
    * and 11 uses songIdList directly. playlistName is used only in the result toast.
    */
   public static void addSongsToPlaylist(Context context, int mode, long key, String path, String playlistName, long playlistId, List songIdList) {
      Cursor cursor = null;
      long[] selectID = new long[0];

      try {
         switch(mode) {
         case 1:
            cursor = MediaQuery.getSongDataById(context, key);
            break;
         case 2:
            cursor = MediaQuery.getSongDataByAlbumId(context, key);
            break;
         case 3:
            cursor = MediaQuery.getSongDataByArtistId(context, key);
            break;
         case 4:
            cursor = MediaQuery.getSongDataByPathPrefix(context, path);
            break;
         case 11:
            selectID = new long[songIdList.size()];

            for(int idx = 0; idx < songIdList.size(); ++idx) {
               // Each list element is unboxed from Long, so the list must hold Long ids.
               selectID[idx] = (Long) songIdList.get(idx);
            }
            break;
         case 33:
            cursor = MediaQuery.getArtistSongs(context, key);
         }

         // Cursor ids are read only when no id list was passed; in mode 11 the cursor stays null
         // anyway.
         if(songIdList == null && cursor != null && cursor.getCount() > 0) {
            selectID = new long[cursor.getCount()];
            if(cursor.moveToFirst()) {
               // The loop stops at whichever runs out first, the array or the cursor rows.
               for(int idx = 0; idx < selectID.length; ++idx) {
                  selectID[idx] = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                  if(!cursor.moveToNext()) {
                     break;
                  }
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if(cursor != null) {
            cursor.close();
         }

      }

      AppLog.log("selectID:" + selectID.length);
      // Insertion runs even after a caught query error. With an empty selectID no rows are added,
      // and the playlist count query alone decides isSuccess.
      boolean isSuccess = insertAudioIdsToPlaylist(context, selectID, playlistId);
      AppLog.log("isSuccess:" + isSuccess);
      // On success the format receives the count and the playlist name; for example, 5 and "Road"
      // fill the add_playlist_ok pattern.
      String toastStr = isSuccess?String.format(ResourceLookup.getString(ResourceStrings.add_playlist_ok), Integer.valueOf(selectID.length), playlistName):ResourceLookup.getString(ResourceStrings.add_playlist_fail);
      CustomToast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
   }

   /**
    * Builds a list dialog of all playlists, with an extra first item for creating a new one.
    * PlaylistChoiceListener handles the chosen item with the same mode, key, path and list.
    */
   public static void showPlaylistChooser(Context context, int mode, long key, String path, List songIdList) {
      try {
         Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{"_id", "name"}, null, null, null);
         // index 0 is reserved for the "new playlist" entry
         String[] names = new String[cursor.getCount() + 1];
         // ids[0] stays 0 because item 0 is the create entry, not a stored playlist.
         long[] ids = new long[cursor.getCount() + 1];
         names[0] = ResourceLookup.getString(ResourceStrings.playlist_add_group);
         int idx = 1;

         while(cursor.moveToNext()) {
            ids[idx] = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            names[idx] = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            ++idx;
         }

         cursor.close();
         (new AlertDialog.Builder(context)).setTitle(ResourceStrings.ad_playlist_choice).setItems(names, new PlaylistChoiceListener(context, mode, key, path, names, ids, songIdList)).show();
      } catch (Exception e) {
         // Query or dialog errors are caught and printed, and no dialog is shown.
         e.printStackTrace();
      }

   }

   /**
    * Removes the playlist row with this id and shows a confirmation toast whether or not a row
    * matched.
    */
   public static void deletePlaylist(Context context, long id) {
      String where = "_id=" + id;
      context.getContentResolver().delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, where, null);
      CustomToast.makeText(context, ResourceStrings.delete_playlist_grp, Toast.LENGTH_SHORT).show();
   }

   /**
    * index is matched against the members table _id, so it is a member row id rather than a
    * position in the list.
    */
   public static void removePlaylistTrack(Context context, long id, long index) {
      Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", id);
      String where = "_id=" + index;
      context.getContentResolver().delete(uri, where, null);
      CustomToast.makeText(context, ResourceStrings.delete_media, Toast.LENGTH_SHORT).show();
   }

   /**
    * Opens the rename dialog prefilled with the current name. Saving is handled by
    * EditPlaylistClickListener, which is wired in when the dialog shows.
    */
   public static void showRenameDialog(final Context context, final long id, final String playlistName, int position) {
      LayoutInflater inflater = LayoutInflater.from(context);
      View textEntryView = inflater.inflate(LayoutIds.alert_dialog_edit_playlist, null);
      final EditText text = (EditText)textEntryView.findViewById(ResourceIds.edit_ad_playlist);
      text.setText(playlistName);
      final AlertDialog dialog = (new AlertDialog.Builder(context)).setIcon(DrawableIds.ic_action_edit).setTitle(ResourceStrings.menu_editplaylist).setView(textEntryView).setPositiveButton(ResourceStrings.pref_folder_save, null).setNegativeButton(ResourceStrings.pref_folder_cancel, null).create();
      dialog.setOnShowListener(new EditPlaylistShowListener(dialog, text, context, playlistName, id));
      dialog.show();
   }

   /**
    * Opens the name-entry dialog for a new playlist. callback may be null, in which case the
    * playlist is only created.
    */
   public static void showNewPlaylistDialog(final Context context, final PlaylistCreatedListener callback) {
      LayoutInflater inflater = LayoutInflater.from(context);
      View textEntryView = inflater.inflate(LayoutIds.alert_dialog_edit_playlist, null);
      final EditText text = (EditText)textEntryView.findViewById(ResourceIds.edit_ad_playlist);
      AlertDialog dialog = (new AlertDialog.Builder(context)).setIcon(DrawableIds.ic_action_coffee).setTitle(ResourceStrings.menu_addplaylist_grp).setView(textEntryView).setPositiveButton(ResourceStrings.pref_folder_save, null).setNegativeButton(ResourceStrings.pref_folder_cancel, null).create();
      dialog.setOnShowListener(new AddPlaylistShowListener(dialog, text, context, callback));
      dialog.show();
   }

   public static void chooseAndAddByPath(Context context, String path) {
      chooseAndAddById(context, 4, 0L, path);
   }

   /**
    * selectedTracks maps each playlist id (a Long) to a list of member row ids. One delete per
    * playlist removes all of that playlist's ids with an IN clause.
    */
   public static void removeSelectedTracks(Context context, Hashtable selectedTracks) {
      int removedCnt = 0;
      Enumeration playlistIds = selectedTracks.keys();

      while(playlistIds.hasMoreElements()) {
         long playlistId = (Long) playlistIds.nextElement();
         Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
         List selected = (List)selectedTracks.get(playlistId);
         String selectedTracksFragment = "";

         for(int idx = 0; idx < selected.size(); ++idx) {
            ++removedCnt;
            // The ids are joined with commas; for example, 4, 9 and 12 become "4,9,12".
            selectedTracksFragment = selectedTracksFragment + ("".equals(selectedTracksFragment)?"":",") + selected.get(idx);
         }

         String where = "_id in (" + selectedTracksFragment + ")";
         context.getContentResolver().delete(uri, where, null);
      }

      // The count is the total of all list sizes across playlists, not the number of rows the
      // resolver reported.
      String msg = String.format(ResourceLookup.getString(ResourceStrings.delete_medias), Integer.valueOf(removedCnt));
      CustomToast.makeText(context, msg, Toast.LENGTH_SHORT).show();
   }

   public static void chooseAndAddList(Context context, List songIdList) {
      showPlaylistChooser(context, 11, -1L, null, songIdList);
   }

   /**
    * Fills bulkValues with rows for ids[start, start+count), clamped to the array end. play_order
    * is base + start + idx, e.g. base 7 and start 1000 give 1007 for the first row of the second
    * batch.
    */
   private static void fillBulkValues(long[] ids, int start, int count, int base) {
      // Clamping keeps the last batch inside the array: 2500 ids in batches of 1000 give a final
      // count of 500.
      if(start + count > ids.length) {
         count = ids.length - start;
      }

      // A shorter final batch reallocates the array, so its length always equals count and
      // bulkInsert never receives stale rows beyond it.
      if(bulkValues == null || bulkValues.length != count) {
         bulkValues = new ContentValues[count];
      }

      for(int idx = 0; idx < count; ++idx) {
         if(bulkValues[idx] == null) {
            bulkValues[idx] = new ContentValues();
         }

         bulkValues[idx].put("play_order", Integer.valueOf(base + start + idx));
         bulkValues[idx].put("audio_id", Long.valueOf(ids[start + idx]));
      }

   }

   /**
    * Appends the ids in batches of up to 1000, with play_order continuing from the current member
    * count. It returns true whenever the count query yields a cursor, even if no rows were
    * inserted.
    */
   public static boolean insertAudioIdsToPlaylist(Context context, long[] audioIds, long playlistId) {
      boolean ret = false;
      if(audioIds != null) {
         ContentResolver resolver = context.getContentResolver();
         Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
         Cursor cursor = resolver.query(uri, new String[]{"count(*)"}, null, null, null);
         if(cursor != null) {
            int bulkSize = 1000;
            if(cursor.moveToFirst()) {
               // new tracks are appended after the existing members
               int base = cursor.getInt(0);
               cursor.close();

               // For 2500 ids the offsets are 0, 1000 and 2000, and the last batch is clamped to
               // 500 rows.
               for(int offSet = 0; offSet < audioIds.length; offSet += bulkSize) {
                  fillBulkValues(audioIds, offSet, bulkSize, base);
                  resolver.bulkInsert(uri, bulkValues);
               }
            }

            ret = true;
         }
      }

      return ret;
   }

   public static void chooseAndAddSong(Context context, long songId) {
      chooseAndAddById(context, 1, songId, null);
   }

   /**
    * Uses a playlist named after the directplay string, creating it if missing or emptying it if
    * present. The given ids are then added in mode 11, RefreshFlags records a play request for
    * that playlist id, and a moveTab broadcast is sent.
    */
   public static void addToDirectPlaylist(Context context, List selectTrackId) {
      String directplayListName = ResourceLookup.getString(ResourceStrings.directplay);

      try {
         long playlistId = -1L;
         Cursor cur = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "name = ?", new String[]{directplayListName}, null);
         // If several rows share the name, only the first id is used.
         if(cur.moveToFirst()) {
            playlistId = cur.getLong(0);
         }

         cur.close();
         if(playlistId == -1L) {
            ContentValues values = new ContentValues();
            values.put("name", directplayListName);
            Uri resUri = context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
            AppLog.log("resUri:" + resUri);
            List<String> pathSegments = resUri.getPathSegments();
            // The new id is the last path segment of the inserted row's URI.
            playlistId = Long.parseLong(pathSegments.get(pathSegments.size() - 1));
         } else {
            // reuse the existing playlist after clearing its members
            Uri membersUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
            context.getContentResolver().delete(membersUri, null, null);
         }

         addSongsToPlaylist(context, 11, -1L, null, directplayListName, playlistId, selectTrackId);
         RefreshFlags.playlistPlayRequested = true;
         RefreshFlags.requestedPlaylistId = playlistId;
         ActionDispatcher.broadcastMainMethod(context, "moveTab");
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static void chooseAndAddAlbum(Context context, long albumId) {
      chooseAndAddById(context, 2, albumId, null);
   }

   public static void chooseAndAddArtist(Context context, long artistId) {
      chooseAndAddById(context, 3, artistId, null);
   }

   public static void chooseAndAddArtistAlbums(Context context, long artistId) {
      chooseAndAddById(context, 33, artistId, null);
   }

}
