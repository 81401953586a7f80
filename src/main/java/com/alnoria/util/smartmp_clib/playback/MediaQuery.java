/*
 * Reads the Android MediaStore audio tables for tracks, albums, artists, playlists and album art,
 * mostly returning the provider's cursor for list and playback code to walk. Every query goes
 * through queryMedia, which turns an exception into a null cursor. A method that returns a Cursor
 * hands it to the caller to close. A method that returns an id, path or AlbumArtInfo reads the
 * first usable row and closes its own cursor in finally. Selections are built by string
 * concatenation, with single quotes doubled in path values. getSearchSongs, getFolderSongs and
 * getFolderMedia also read the shared "noplay" preference of excluded folders.
 */
package com.alnoria.util.smartmp_clib.playback;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.alnoria.util.smartmp_clib.AppConfig;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.player.SearchQueryBuilder;

import java.util.List;

public class MediaQuery {

    /**
     * Matches the album name exactly, bound as a selection argument so it needs no quoting. Rows
     * are sorted by _ID, so when several albums share a name the smallest id wins. Returns -1 when
     * no row matches. A null cursor from a failed query also ends in -1, because the exception
     * from moveToNext is caught.
     */
    public static long getAlbumIdByName(Context context, String albumName) {
        final String[] projection = new String[] { MediaStore.Audio.Albums._ID };
        final String selection = MediaStore.Audio.AlbumColumns.ALBUM + "= ?";
        Cursor cursor = queryMedia(context, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                projection, selection, new String[] { albumName }, MediaStore.Audio.Albums._ID);
        try {
            if (cursor.moveToNext()) {
                int idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID);
                return cursor.getLong(idx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return of the id inside try.
            if (cursor != null)
                cursor.close();
        }
        return -1;
    }

    /**
     * 모든 음악의 경로와 앨범Id를 앨범Id, 날짜순으로 정렬하여 가져오기
     * 
     * @param context
     * @return
     */
    public static Cursor getSongPathsByDate(Context context) {
        // The strftime column turns date_modified, stored as seconds since the epoch, into local
        // "YYYY-MM-DD HH:MM:SS" text under the alias localdate, so readers must look it up by that
        // alias.
        final String[] projection = new String[] {
                MediaStore.Audio.Media.ALBUM_ID,
                "strftime('%Y-%m-%d %H:%M:%S', date_modified, 'unixepoch', 'localtime') localdate",
                MediaStore.Audio.Media.DATA };

        // Rows whose album is the literal '<unknown>' are left out. Sorting by album id and then
        // by modification time keeps each album's tracks together, in the order they were changed.
        final String selection = MediaStore.Audio.Media.ALBUM + " <> '<unknown>'";
        return queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection, null, MediaStore.Audio.Media.ALBUM_ID + " ASC"
                        + ", " + MediaStore.Audio.Media.DATE_MODIFIED + " ASC");
    }

    /**
     * 음악에 대한 정보 가져오기
     * 
     * @param context
     * @param id
     * @return
     */
    public static Cursor getSongInfo(Context context, long id) {

        // Returns title, album id, album and artist for one track. The id is concatenated straight
        // into the selection, and the caller owns the returned cursor, which may be null.
        final String[] projection = new String[] { MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST };
        final String selection = MediaStore.Audio.Media._ID + "=" + id;
        AppLog.log("getMediaQuery selection : " + selection);
        return queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection, null, null);
    }

    /**
     * 쿼리 실행, 실패 시 null 반환
     * 
     * @param context
     * @param uri
     * @param projection
     * @param selection
     * @param selectionArgs
     * @param sortOrder
     * @return
     */
    private static Cursor queryMedia(Context context, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        // Any exception from the resolver is printed and becomes a null result, and
        // ContentResolver.query can also return null on its own, so every caller must handle null.
        // The cursor is not closed here; ownership passes to the caller.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    sortOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * 해당 Id배열과 동일한 음악의 경로 가져오기
     * 
     * @param context
     * @param ids
     * @return
     */
    public static Cursor getSongsByIds(Context context, List ids) {
        final String[] projection = new String[] { MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA };

        String selectionValues = "";
        // Joins the elements through their string form, adding a comma only once something is
        // already written, so ids 3, 7 and 9 give _id in (3,7,9).
        for (int i = 0; i < ids.size(); i++) {
            selectionValues += ("".equals(selectionValues) ? "" : ",") + ids.get(i);
        }

        final String selection = MediaStore.Audio.Media._ID + " in (" + selectionValues + ")";
        AppLog.log("getDATAQuery selection : " + selection);
        return queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection, null, null);
    }

    /**
     * 가수의 Id 가져오기
     * 
     * @param context
     * @param artistName
     * @return
     */
    public static long getArtistIdByName(Context context, String artistName) {
        // Works like getAlbumIdByName against the artists table: an exact name bound as an
        // argument, the smallest _ID first, and -1 when nothing matches or the query fails.
        final String[] projection = new String[] { MediaStore.Audio.Albums._ID };

        final String selection = MediaStore.Audio.ArtistColumns.ARTIST + "= ?";
        Cursor cursor = queryMedia(context, MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                projection, selection, new String[] { artistName }, MediaStore.Audio.Artists._ID);
        try {
            if (cursor.moveToNext()) {
                int idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID);
                return cursor.getLong(idx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return -1;
    }

    /**
     * 전체 음악 가져오기
     * 
     * @param context
     * @return
     */
    public static Cursor getAllSongs(Context context) {
        // A null keyword leaves only the excluded-folder filter and the preference-driven sort
        // from getSearchSongs.
        return getSearchSongs(context, null);
    }

    /**
     * id에 해당하는 Data값 가져오기
     * 
     * @param context
     * @param id
     * @return
     */
    public static Cursor getSongDataById(Context context, long id) {

        // Returns the id and file path of a single track. The caller closes the cursor.
        final String[] projection = new String[] { MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA };

        final String selection = MediaStore.Audio.Media._ID + "=" + id;
        AppLog.log("getDATAQuery selection : " + selection);
        return queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection, null, null);
    }

    public static Cursor getArtists(Context context) {
        // Lists every artist with album and track counts, with no selection, sorted by artist
        // name.
        final String[] projection = new String[] { MediaStore.Audio.Artists._ID,
                MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
                MediaStore.Audio.Artists.NUMBER_OF_TRACKS };

        return queryMedia(context, MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection, null,
                null, MediaStore.Audio.Artists.ARTIST);
    }

    /**
     * 해당 앨범Id의 음악 가져오기
     * 
     * @param context
     * @param id
     * @return
     */
    public static Cursor getSongDataByAlbumId(Context context, long id) {

        // Returns the id and path of every track in one album. No sort is given, so the provider's
        // default order applies.
        final String[] projection = new String[] { MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA };

        final String selection = MediaStore.Audio.Media.ALBUM_ID + " = " + id;
        AppLog.log("getDATAQuery selection : " + selection);
        return queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection, null, null);
    }

    /**
     * 해당 경로의 모든 음악 가지고 오기
     * 
     * @param context
     * @param path
     * @return
     */
    public static Cursor getSongDataByPathPrefix(Context context, String path) {

        final String[] projection = new String[] { MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA };
        // Doubling single quotes keeps a path such as /sd/Rock 'n' Roll from ending the SQL string
        // literal early.
        path = path.replace("'", "''");
        // This is a plain prefix match with no separator added, so /sd/Music also matches
        // /sd/Musicals/x.mp3.
        final String selection = MediaStore.Audio.Media.DATA + " LIKE '" + path + "%'";
        AppLog.log("getDATAQuery selection : " + selection);
        return queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection, null, null);
    }

    /**
     * 해당 가수Id의 음악 가지고 오기
     * 
     * @param context
     * @param artistId
     * @return
     */
    public static Cursor getSongDataByArtistId(Context context, long artistId) {

        final String[] projection = new String[] { MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA };

        // Selects by each track's own artist id. getArtistSongs instead goes through the artist's
        // albums.
        final String selection = MediaStore.Audio.Media.ARTIST_ID + " = " + artistId;
        AppLog.log("getDATAQuery selection : " + selection);
        return queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection, null, null);
    }

    /**
     * 음악 검색하기
     * 
     * @param context
     * @param keyword
     * @return
     */
    public static Cursor getSearchSongs(Context context, String keyword) {

        // These are the full columns used for song lists. The selection is assembled from up to
        // two parts, excluded folders and then the keyword search, and the sort order comes from
        // preferences.
        final String[] projection = new String[] { MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION };
        String selection = "";
        String sorted = "";

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // "noplay" holds excluded folders separated by '|', for example "/a|/b" becomes DATA
        // NOT LIKE '/a/%' AND DATA NOT LIKE '/b/%'.
        String noPlay = prefs.getString("noplay", "");
        // Quotes are doubled before splitting, so each folder piece can sit inside a quoted LIKE
        // pattern.
        noPlay = noPlay.replace("'", "''");
        if (!"".equals(noPlay)) {
            // split takes a regex, so the bar is wrapped in a character class. A bare "|" would be
            // read as alternation and split between every character.
            String[] pathArray = noPlay.split("[|]");
            for (int i = 0; i < pathArray.length; i++) {
                selection += " " + (i == 0 ? "" : " AND ") + MediaStore.Audio.Media.DATA
                        + " NOT LIKE '" + pathArray[i] + "/%'";
            }
            AppLog.log("onCreate selection : " + selection);
        }
        // When exclusions exist, the search clause is wrapped in parentheses and joined with AND,
        // which keeps its own operators grouped apart from the folder filter. With no exclusions,
        // the search clause is the whole selection.
        if (keyword != null) {// 검색어가 있을경우
            selection += (!"".equals(noPlay) ? " AND (" : "") + SearchQueryBuilder
                    .buildSearchQuery(keyword,
                            new String[] { MediaStore.Audio.AudioColumns.TITLE,
                                    MediaStore.Audio.AudioColumns.ALBUM,
                                    MediaStore.Audio.AudioColumns.ARTIST })
                    + (!"".equals(noPlay) ? ")" : "");
        }
        // chk_namesort selects a name order, and chk_title_filename then picks the file's display
        // name over the tag title. Otherwise tracks are ordered by the hour they were last
        // modified, newest first, so files changed at 10:05 and 10:50 of the same day share a key
        // and fall back to album, track and display name.
        boolean isNameSort = prefs.getBoolean("chk_namesort", false);
        if (isNameSort) {
            boolean isFileNameSort = prefs.getBoolean("chk_title_filename", false);
            sorted = (isFileNameSort ? MediaStore.Audio.Media.DISPLAY_NAME
                    : MediaStore.Audio.Media.TITLE);
        } else {
            sorted = "strftime('%Y-%m-%d %H', date_modified, 'unixepoch', 'localtime') DESC"
                    + ", " + MediaStore.Audio.Media.ALBUM + " ASC" + ", "
                    + MediaStore.Audio.Media.TRACK + " ASC" + ", "
                    + MediaStore.Audio.Media.DISPLAY_NAME + " ASC"; // 알파벳순으로 정렬
        }
        return queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection, null, sorted);
    }

    /**
     * 새 폴더 경로가져오기
     * 
     * @param context
     * @return
     */
    public static String getNewAlbumArtPath(Context context) {

        // Builds a new file path for album art by reusing the folder of the first album that
        // already has art. An art path /x/thumbs/12 is cut after its last slash to /x/thumbs/, and
        // the current time in milliseconds is appended. With no art anywhere, or a failed query,
        // AppConfig.albumThumbDir becomes the prefix. Only a name is returned; no file is created.
        final String[] projection = new String[] { MediaStore.Audio.Albums.ALBUM_ART };
        String path = null, returnPath = null;
        Cursor cursor = queryMedia(context, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        try {
            while (cursor.moveToNext()) {
                int idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART);
                path = cursor.getString(idx);
                if (path != null) {
                    path = path.substring(0, path.lastIndexOf("/") + 1);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        if (path == null) {
            returnPath = AppConfig.albumThumbDir
                    + String.valueOf(System.currentTimeMillis());
        } else {
            returnPath = path + String.valueOf(System.currentTimeMillis());
        }
        return returnPath;
    }

    /**
     * 해당 디렉토리의 구조 가져오기
     * 
     * @param context
     * @return
     */
    public static Cursor getSongPaths(Context context) {
        final String[] projection = new String[] { MediaStore.Audio.Media.DATA };

        return queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null,
                null, MediaStore.Audio.Media.DATA + " ASC");
    }

    /**
     * 가수 음악 가져오기
     * 
     * @param context
     * @param artistId
     * @return
     */
    public static Cursor getArtistSongs(Context context, long artistId) {
        // Uses two queries. The first collects the ids of the artist's albums from the per-artist
        // albums URI and joins them as 4,9,12. The second selects every track whose album id is in
        // that list. As a result, tracks by other artists on those albums are included too, and
        // the rows come grouped by album id.
        String albumIds = "";
        final String[] albumProjection = new String[] { MediaStore.Audio.Albums._ID };
        Cursor albumCursor = queryMedia(context,
                MediaStore.Audio.Artists.Albums
                        .getContentUri("external", artistId), albumProjection, null, null, null);
        try {
            while (albumCursor.moveToNext()) {
                int albumIdx = albumCursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Albums._ID);
                long albumId = albumCursor.getLong(albumIdx);
                albumIds += ("".equals(albumIds) ? "" : ",") + albumId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (albumCursor != null)
                albumCursor.close();
        }
        final String[] projection = new String[] { MediaStore.Audio.Media._ID
                , MediaStore.Audio.Media.DATA };
        final String selection = MediaStore.Audio.Media.ALBUM_ID + " in (" + albumIds + ")";
        AppLog.log("getDATAQuery selection : " + selection);
        return queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection, null, MediaStore.Audio.Media.ALBUM_ID);
    }

    /**
     * 전달한 앨범Id('|' 구분)를 제외한 앨범정보 가져오기
     * 
     * @param context
     * @param albumIds
     * @return
     */
    public static Cursor getAlbumsExcluding(Context context, String albumIds) {

        // Takes album ids joined by '|' and leaves those albums out. An empty string means no
        // selection, so every album comes back, sorted by album name. Each id becomes a quoted
        // literal, so 3|7 gives _id NOT IN ('3','7').
        final String[] projection = new String[] {  MediaStore.Audio.Albums._ID
                , MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.ALBUM_ART,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS };
        String selection = null;
        if (!"".equals(albumIds)) {
            albumIds = albumIds.replace("'", "''");
            String[] idArray = albumIds.split("[|]");
            selection = MediaStore.Audio.Albums._ID + " NOT IN (";
            for (int i = 0; i < idArray.length; i++) {
                // Empty pieces are skipped, and a comma goes only after an earlier id, so "|5"
                // yields "('5')".
                if (!"".equals(idArray[i]))
                    selection += (selection.endsWith("(") ? "" : ",") + "'" + idArray[i] + "'";
            }
            selection += ")";
            AppLog.log("getAlbumQuery selection : " + selection);
        }
        return queryMedia(context, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection,
                selection, null, MediaStore.Audio.Albums.ALBUM);
    }

    /**
     * 플레이리스트 정보 가져오기
     * 
     * @param context
     * @return
     */
    public static Cursor getPlaylists(Context context) {
        // Lists every playlist id and name, sorted by name.
        final String[] projection = new String[] { MediaStore.Audio.Playlists._ID,
                MediaStore.Audio.Playlists.NAME
        };
        return queryMedia(context, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Audio.Playlists.NAME);
    }

    /**
     * 가수 앨범 가져오기
     * 
     * @param context
     * @param artistId
     * @return
     */
    public static Cursor getArtistAlbums(Context context, long artistId) {
        // Queries the per-artist albums URI. NUMBER_OF_SONGS_FOR_ARTIST counts only this artist's
        // tracks, while NUMBER_OF_SONGS counts the whole album.
        final String[] projection = new String[] {  MediaStore.Audio.Albums._ID
                , MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.ALBUM_ART,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS_FOR_ARTIST };

        return queryMedia(context, MediaStore.Audio.Artists.Albums
                .getContentUri(
                        "external",
                        artistId), projection, null, null, MediaStore.Audio.Albums.ALBUM);
    }

    /**
     * 해당 디렉토리 전체 파일 가져오기(디렉토리인 것 제외)
     * 
     * @param context
     * @param path
     * @return
     */
    public static Cursor getFolderSongs(Context context, String path) {
        // Returns every track whose path starts with the folder, including files in subfolders,
        // sorted by path.
        final String[] projection = new String[] { MediaStore.Audio.AudioColumns._ID,
                MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.ALBUM_ID, MediaStore.Audio.AudioColumns.ARTIST_ID,
                MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.DURATION };
        path = path.replace("'", "''");
        String selection = MediaStore.Audio.Media.DATA + " LIKE '" + path + "%'";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String noPlay = prefs.getString("noplay", "");
        noPlay = noPlay.replace("'", "''");
        if (!"".equals(noPlay)) {
            // With exclusions, the selection is rebuilt from scratch: the NOT LIKE clauses come
            // first and the folder prefix is ANDed on last. For example, /m with noplay /m/old
            // gives DATA NOT LIKE '/m/old/%' AND DATA LIKE '/m%'.
            selection = "";
            String[] pathArray = noPlay.split("[|]");
            for (int i = 0; i < pathArray.length; i++) {
                selection += " " + (i == 0 ? "" : " AND ") + MediaStore.Audio.Media.DATA
                        + " NOT LIKE '" + pathArray[i] + "/%'";
            }
            selection += " AND " + MediaStore.Audio.Media.DATA + " LIKE '" + path + "%'";
            AppLog.log("getFolderQuery selection : " + selection);
        }
        return queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection, null, MediaStore.Audio.Media.DATA + " ASC");
    }

    /**
     * 해당 디렉토리 바로 아래의 음악 파일만 가져오기(하위 디렉토리 안의 파일 제외)
     * 
     * @param context
     * @param path
     * @return
     */
    public static Cursor getFolderMedia(Context context, String path)

    {
        // Runs the same query as getFolderSongs. It then copies into an in-memory MatrixCursor
        // only the rows with no further slash after the folder prefix, which keeps just the files
        // directly inside the folder.
        final String[] projection = new String[] { MediaStore.Audio.AudioColumns._ID,
                MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                MediaStore.Audio.AudioColumns.ARTIST_ID, MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ALBUM_ID,
                MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.AudioColumns.DURATION };
        path = path.replace("'", "''");
        String selection = MediaStore.Audio.Media.DATA + " LIKE '" + path + "%'";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String noPlay = prefs.getString("noplay", "");
        noPlay = noPlay.replace("'", "''");
        if (!"".equals(noPlay)) {
            selection = "";
            String[] pathArray = noPlay.split("[|]");
            for (int i = 0; i < pathArray.length; i++) {
                selection += " " + (i == 0 ? "" : " AND ") + MediaStore.Audio.Media.DATA
                        + " NOT LIKE '" + pathArray[i] + "/%'";
            }
            selection += " AND " + MediaStore.Audio.Media.DATA + " LIKE '" + path + "%'";
            AppLog.log("getFolderInMediaQuery selection : " + selection);
        }
        Cursor res = queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection, null, MediaStore.Audio.Media.DATA + " ASC");

        // These columns follow the projection order, and addRow below must list its values in this
        // same order.
        MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Audio.AudioColumns._ID,
                MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                MediaStore.Audio.AudioColumns.ARTIST_ID, MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ALBUM_ID,
                MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.AudioColumns.DURATION });
        // A failed query gives null, as the other queries do.
        if (res == null)
            return null;
        while (res.moveToNext()) {
            String _data = res.getString(res
                    .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            // The search starts at the length of the raw prefix, with the quote escaping undone.
            int index = _data.indexOf("/", path.replace("''", "'").length());
            // Direct files are found only when the path ends in a slash. For /m/, the file
            // /m/a.mp3 has no slash from index 3 onward and is kept, while /m/sub/b.mp3 has one
            // and is dropped. For /m, the search finds the slash right after the folder name, so
            // every file is dropped.
            if (index < 0) {
                AppLog.log("*** media:" + _data.replace(path, ""));
                long _id = res.getLong(res
                        .getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                String _display_name = res.getString(res
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                long _artist_id = res.getLong(res
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID));
                String artist = res.getString(res
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                String album = res.getString(res
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                String _title = res.getString(res
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                long _album_id = res.getLong(res
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                long _duration = res.getLong(res
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                cursor.addRow(new Object[] { _id, _display_name, _artist_id, artist, album,
                        _title, _album_id, _data, _duration });
            }
        }
        // The source cursor is closed once copied, and the returned MatrixCursor keeps its own
        // in-memory rows.
        res.close();
        return cursor;
    }

    /**
     * Returns the id and art path of the given artist's first album, by album name, that has album
     * art. In SQL a NULL compared with <> never matches, so albums with no art value are skipped
     * along with empty ones. Returns null when no album qualifies or the query fails.
     */
    public static AlbumArtInfo getAlbumArtInfo(Context context, long artistId) {
        final String[] projection = new String[] { MediaStore.Audio.Albums._ID,
                MediaStore.Audio.AlbumColumns.ALBUM_ART };
        final String selection = MediaStore.Audio.AlbumColumns.ALBUM_ART + " <> ''";
        Cursor albumCursor = queryMedia(context,
                MediaStore.Audio.Artists.Albums.getContentUri("external", artistId), projection,
                selection, null, MediaStore.Audio.AlbumColumns.ALBUM);
        long albumId = 0L;
        String albumArtPath = null;
        try {
            if (albumCursor.moveToNext()) {
                int column_index = albumCursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Albums._ID);
                albumId = albumCursor.getLong(column_index);

                column_index = albumCursor
                        .getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.ALBUM_ART);
                albumArtPath = albumCursor.getString(column_index);
                return new AlbumArtInfo(albumId, albumArtPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (albumCursor != null)
                albumCursor.close();
        }
        return null;
    }

    /**
     * ID로 Album Art 가져오기
     * 
     * @param context
     * @param albumId
     * @return
     */
    public static Cursor getAlbumArtCursor(Context context, long albumId) {

        // Returns one album's art path as a cursor the caller must close. getAlbumArtPath reads
        // the same value and closes the cursor itself.
        final String[] projection = new String[] { MediaStore.Audio.Albums.ALBUM_ART };
        final String selection = "_id=" + albumId;
        return queryMedia(context, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection,
                selection, null, null);
    }

    /**
     * path의 앨범Id가져오기
     * 
     * @param context
     * @param path
     * @return
     */
    public static Cursor getAlbumIdsByPath(Context context, String path)
    {
        // Folders are OR-ed, each matching the files below it. An empty string gives a null
        // selection and returns album ids for every track, with duplicates.
        final String[] projection = new String[] { MediaStore.Audio.Media.ALBUM_ID };
        String selection = null;
        if (!"".equals(path)) {
            selection = "";
            path = path.replace("'", "''");
            String[] pathArray = path.split("[|]");
            // For /a|/b the loop yields DATA LIKE '/a/%' OR DATA LIKE '/b/%'. The result has one
            // row per matching track, so an album id repeats once for each of its tracks.
            for (int i = 0; i < pathArray.length; i++) {
                selection += " " + (i == 0 ? "" : " OR ") + MediaStore.Audio.Media.DATA
                        + " LIKE '" + pathArray[i] + "/%'";
            }
            AppLog.log("getAlbumIdQuery selection : " + selection);
        }
        return queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection, null, null);
    }

    /**
     * ID로 경로 가져오기
     * 
     * @param context
     * @param albumId
     * @return
     */
    public static String getAlbumArtPath(Context context, long albumId) {

        // Returns null when the album has no row, when its art column is null, or when the query
        // fails.
        final String[] projection = new String[] { MediaStore.Audio.Albums.ALBUM_ART };
        final String selection = "_id=" + albumId;
        Cursor albumCursor = queryMedia(context, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                projection, selection, null, null);
        String albumArt = null;
        try {
            if (albumCursor.moveToNext()) {
                int idx = albumCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART);
                albumArt = albumCursor.getString(idx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (albumCursor != null)
                albumCursor.close();
        }
        return albumArt;
    }

    /**
     * 앨범 음악 가지고 오기
     * 
     * @param context
     * @param albumId
     * @return
     */
    public static Cursor getAlbumSongs(Context context, long albumId) {
        // Returns every track of one album ordered by track number. Tracks with the same track
        // value fall back to display name order.
        final String[] projection = new String[] { MediaStore.Audio.AudioColumns._ID,
                MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                MediaStore.Audio.AudioColumns.ARTIST_ID, MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.ALBUM_ID, MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.DURATION };
        final String selection = MediaStore.Audio.Media.ALBUM_ID + "=" + albumId;
        return queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection, null, MediaStore.Audio.Media.TRACK + " ASC" + ", "
                        + MediaStore.Audio.Media.DISPLAY_NAME + " ASC");// sort order.
    }

    /**
     * 재생목록의 음악 가져오기
     * 
     * @param context
     * @param playlistId
     * @return
     */
    public static Cursor getPlaylistSongs(Context context, long playlistId) {
        // Reads the member rows of one playlist in PLAY_ORDER. Here _ID is the membership row, and
        // the id that matches _ID in the media queries above is AUDIO_ID.
        final String[] projection = new String[] { MediaStore.Audio.Playlists.Members.PLAYLIST_ID,
                MediaStore.Audio.Playlists.Members._ID, MediaStore.Audio.Playlists.Members.TITLE,
                MediaStore.Audio.Playlists.Members.DATA, MediaStore.Audio.Playlists.Members.ALBUM,
                MediaStore.Audio.Playlists.Members.ALBUM_ID,
                MediaStore.Audio.Playlists.Members.ARTIST,
                MediaStore.Audio.Playlists.Members.ARTIST_ID,
                MediaStore.Audio.Playlists.Members.DURATION,
                MediaStore.Audio.Playlists.Members.DISPLAY_NAME,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER,
                MediaStore.Audio.Playlists.Members.AUDIO_ID,
                MediaStore.Audio.Playlists.Members.IS_MUSIC};
        return queryMedia(context, MediaStore.Audio.Playlists.Members
                .getContentUri("external", playlistId), projection, null, null,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER);
    }
}
