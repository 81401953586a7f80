/*
 * Deletes audio rows from the external media store. Each public entry point maps to a numeric
 * mode, which deleteMusicByMode uses to pick a MediaQuery lookup. The ids and file paths read from
 * that lookup drive one delete per row. Afterwards the count and paths go to DialogHelper, the
 * image loader caches are cleared and an optional UpdateListener is told the work has finished.
 */
package com.alnoria.util.smartmp_clib.albumart;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.DrawableIds;
import com.alnoria.util.smartmp_clib.ResourceLookup;
import com.alnoria.util.smartmp_clib.ResourceStrings;
import com.alnoria.util.smartmp_clib.dialog.DialogHelper;
import com.alnoria.util.smartmp_clib.imageloader.ImageLoader;
import com.alnoria.util.smartmp_clib.playback.MediaQuery;

import java.util.List;

public class MusicDeleter {
   public MusicDeleter() {
   }

   /**
    * Deletes every row of the external audio table, since both the selection and its arguments are
    * null.
    */
   public static void deleteAllAudio(Context context) {
      context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);
   }

   public static void deleteMusic(Context context, int mode, UpdateListener updateListener, long key, String path) {
      deleteMusicByMode(context, mode, updateListener, key, path, null);
   }

   /**
    * list is read only in mode 11 and path only in mode 4, while key serves the other modes.
    */
   public static void deleteMusicByMode(Context context, int mode, UpdateListener updateListener, long key, String path, List list) {
      Cursor cursor = null;
      long[] ids = new long[0];
      String[] data = new String[0];

      try {
         // mode selects which query supplies the songs to delete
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
            cursor = MediaQuery.getSongsByIds(context, list);
            break;
         case 33:
            cursor = MediaQuery.getArtistSongs(context, key);
         }

         // An unknown mode leaves cursor null, so the arrays stay empty, nothing is deleted and
         // the message reports 0.
         if(cursor != null) {
            AppLog.log("cursor.getCount():" + cursor.getCount());
            // Both arrays are sized from the same row count, so ids[i] and data[i] always describe
            // the same row.
            ids = new long[cursor.getCount()];
            data = new String[cursor.getCount()];

            int idx;
            for(idx = 0; cursor.moveToNext(); ++idx) {
               ids[idx] = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
               data[idx] = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
               AppLog.log("deleteMusic-data:" + data[idx]);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         // On a query or read error the method returns before any deletion, and the finally block
         // still closes the cursor.
         return;
      } finally {
         if(cursor != null) {
            cursor.close();
         }

      }

      int idx;
      for(idx = 0; idx < ids.length; ++idx) {
         Uri rowToDelete = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ids[idx]);
         // Each song is deleted through its own row URI; for example, id 42 gives the media URI
         // ending in /42.
         context.getContentResolver().delete(rowToDelete, "_id=" + ids[idx], null);
      }

      // The count is prefixed to the looked-up text, so deleting three songs gives a message
      // starting with 3.
      String msg = ids.length + ResourceLookup.getString(ResourceStrings.delete_msg);
      DialogHelper.showDeleteConfirm(context, ResourceStrings.delete_title, msg, DrawableIds.noti_def, ResourceStrings.delete, ResourceStrings.cancel, data);
      ImageLoader.getInstance(context).clearCaches();
      if(updateListener != null) {
         updateListener.onFinished();
         AppLog.log("deleteMusic-makeListView");
      }

   }

   public static void deleteMusicById(Context context, long id) {
      deleteMusic(context, 1, null, id, null);
   }

   public static void deleteMusicByIdWithCallback(Context context, UpdateListener callback, long id) {
      deleteMusic(context, 1, callback, id, null);
   }

   public static void deleteMusicByPath(Context context, UpdateListener callback, String path) {
      // Mode 4 ignores the key, so 0 is passed.
      deleteMusic(context, 4, callback, 0L, path);
   }

   public static void deleteMusicList(Context context, List songIdList) {
      // -1 fills the unused key, since mode 11 reads the id list instead.
      deleteMusicByMode(context, 11, null, -1L, null, songIdList);
   }

   public static void deleteByAlbum(Context context, long albumId) {
      deleteMusic(context, 2, null, albumId, null);
   }

   public static void deleteByArtist(Context context, long artistId) {
      deleteMusic(context, 3, null, artistId, null);
   }

   /**
    * artistId is passed as the key of mode 33.
    */
   public static void deleteArtistAlbums(Context context, long artistId) {
      deleteMusic(context, 33, null, artistId, null);
   }
}
