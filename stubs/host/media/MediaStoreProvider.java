/*
 * Stands in for the device's media store (the system provider behind the "media" authority,
 * android.provider.MediaStore.AUTHORITY), which Robolectric does not have. It keeps the
 * MediaStore.Audio tables in SQLite (media, albums, artists, an artist's albums, playlists and
 * their members, album art) under the same URIs and column names, fills them from a folder of
 * real audio files (AudioScanner), and notifies observers of every change.
 */
package host.media;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

/**
 * ContentProvider for the "media" authority. Audio rows live in audio_meta with album_id and
 * artist_id; album and artist names live in albums and artists, and a write that puts an album or
 * artist name gives the row the id of that name (a new id for a new name), as the system does.
 * The albums and artists the app reads are views grouping the audio rows by album_id / artist_id.
 * Queries run through SQLiteQueryBuilder, so any projection, selection, arguments and sort order
 * the caller sends become real SQL.
 */
public class MediaStoreProvider extends ContentProvider {

	public static final String AUTHORITY = MediaStore.AUTHORITY;
	public static final String DATABASE_NAME = "external.db";

	static final int MEDIA = 1;
	static final int MEDIA_ID = 2;
	static final int ALBUMS = 3;
	static final int ALBUMS_ID = 4;
	static final int ARTISTS = 5;
	static final int ARTISTS_ID = 6;
	static final int ARTIST_ALBUMS = 7;
	static final int PLAYLISTS = 8;
	static final int PLAYLISTS_ID = 9;
	static final int MEMBERS = 10;
	static final int MEMBERS_ID = 11;
	static final int ALBUMART = 12;
	static final int ALBUMART_ID = 13;

	/** The volume segment ("external") is matched by "*" and not told apart. */
	static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Genre URIs (audio/genres and below), which the system provider serves, match nothing
		// here, so query, insert, update and delete throw IllegalArgumentException for them.
		MATCHER.addURI(AUTHORITY, "*/audio/media", MEDIA);
		MATCHER.addURI(AUTHORITY, "*/audio/media/#", MEDIA_ID);
		MATCHER.addURI(AUTHORITY, "*/audio/albums", ALBUMS);
		MATCHER.addURI(AUTHORITY, "*/audio/albums/#", ALBUMS_ID);
		MATCHER.addURI(AUTHORITY, "*/audio/artists", ARTISTS);
		MATCHER.addURI(AUTHORITY, "*/audio/artists/#", ARTISTS_ID);
		MATCHER.addURI(AUTHORITY, "*/audio/artists/#/albums", ARTIST_ALBUMS);
		MATCHER.addURI(AUTHORITY, "*/audio/playlists", PLAYLISTS);
		MATCHER.addURI(AUTHORITY, "*/audio/playlists/#", PLAYLISTS_ID);
		MATCHER.addURI(AUTHORITY, "*/audio/playlists/#/members", MEMBERS);
		MATCHER.addURI(AUTHORITY, "*/audio/playlists/#/members/#", MEMBERS_ID);
		MATCHER.addURI(AUTHORITY, "*/audio/albumart", ALBUMART);
		MATCHER.addURI(AUTHORITY, "*/audio/albumart/#", ALBUMART_ID);
	}

	/** Columns of the audio view other than _id; the members view carries them too. */
	static final String[] AUDIO_COLUMNS = { "_data", "_display_name", "_size", "mime_type", "title",
			"duration", "track", "year", "composer", "date_added", "date_modified", "album_id",
			"artist_id", "is_music", "is_ringtone", "is_alarm", "is_notification", "is_podcast",
			"bookmark", "album", "artist" };

	/**
	 * These tables have no title_key, artist_key or album_key columns, though MediaStore.Audio
	 * declares them, so a projection, selection or sort order naming one fails here with an SQL
	 * error.
	 */
	static final String[] SCHEMA = {
		"CREATE TABLE audio_meta (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE NOT NULL,"
				+ " _display_name TEXT, _size INTEGER, mime_type TEXT, title TEXT NOT NULL,"
				+ " duration INTEGER, track INTEGER, year INTEGER, composer TEXT, date_added INTEGER,"
				+ " date_modified INTEGER, album_id INTEGER, artist_id INTEGER,"
				+ " is_music INTEGER NOT NULL DEFAULT 1, is_ringtone INTEGER NOT NULL DEFAULT 0,"
				+ " is_alarm INTEGER NOT NULL DEFAULT 0, is_notification INTEGER NOT NULL DEFAULT 0,"
				+ " is_podcast INTEGER NOT NULL DEFAULT 0, bookmark INTEGER)",
		"CREATE TABLE albums (album_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT UNIQUE NOT NULL)",
		"CREATE TABLE artists (artist_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT UNIQUE NOT NULL)",
		"CREATE TABLE album_art (album_id INTEGER PRIMARY KEY, _data TEXT)",
		"CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, _data TEXT,"
				+ " date_added INTEGER, date_modified INTEGER)",
		"CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " audio_id INTEGER NOT NULL, playlist_id INTEGER NOT NULL, play_order INTEGER NOT NULL)",
		"CREATE TRIGGER audio_meta_cleanup AFTER DELETE ON audio_meta"
				+ " BEGIN DELETE FROM audio_playlists_map WHERE audio_id = old._id; END",
		"CREATE TRIGGER playlists_cleanup AFTER DELETE ON playlists"
				+ " BEGIN DELETE FROM audio_playlists_map WHERE playlist_id = old._id; END",
		"CREATE VIEW audio AS SELECT audio_meta.*, albums.album AS album, artists.artist AS artist"
				+ " FROM audio_meta LEFT JOIN albums ON audio_meta.album_id = albums.album_id"
				+ " LEFT JOIN artists ON audio_meta.artist_id = artists.artist_id",
		// an album's artist is the artist of its first song
		"CREATE VIEW album_info AS SELECT audio.album_id AS _id, audio.album_id AS album_id,"
				+ " audio.album AS album,"
				+ " (SELECT s.artist FROM audio s WHERE s.album_id = audio.album_id"
				+ " AND s.is_music = 1 ORDER BY s._id LIMIT 1) AS artist,"
				+ " (SELECT s.artist_id FROM audio s WHERE s.album_id = audio.album_id"
				+ " AND s.is_music = 1 ORDER BY s._id LIMIT 1) AS artist_id,"
				+ " MIN(audio.year) AS minyear, MAX(audio.year) AS maxyear, COUNT(*) AS numsongs,"
				+ " album_art._data AS album_art"
				+ " FROM audio LEFT JOIN album_art ON audio.album_id = album_art.album_id"
				+ " WHERE audio.is_music = 1 GROUP BY audio.album_id",
		"CREATE VIEW artist_info AS SELECT artist_id AS _id, artist,"
				+ " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
				+ " FROM audio WHERE is_music = 1 GROUP BY artist_id",
		"CREATE VIEW audio_playlists_members AS SELECT audio_playlists_map._id AS _id,"
				+ " audio_playlists_map.audio_id AS audio_id,"
				+ " audio_playlists_map.playlist_id AS playlist_id,"
				+ " audio_playlists_map.play_order AS play_order, audio."
				+ android.text.TextUtils.join(", audio.", AUDIO_COLUMNS)
				+ " FROM audio_playlists_map JOIN audio ON audio_playlists_map.audio_id = audio._id",
	};

	/** An artist's albums: the albums with songs by the artist (bound to ?), with their count. */
	static final String ARTIST_ALBUMS_TABLES = "album_info JOIN (SELECT album_id AS artist_album_id,"
			+ " COUNT(*) AS numsongs_by_artist FROM audio WHERE is_music = 1 AND artist_id = ?"
			+ " GROUP BY album_id) ON album_info._id = artist_album_id";

	static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (String sql : SCHEMA)
				db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// there is only version 1
		}
	}

	private DatabaseHelper helper;
	/** Folders scanned so far; rescan() reads them again. */
	private final List<String> roots = new ArrayList<String>();

	@Override
	public boolean onCreate() {
		helper = new DatabaseHelper(getContext());
		return true;
	}

	SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	/** Closes the database (the host calls this when it tears the store down). */
	@Override
	public void shutdown() {
		helper.close();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		int match = match(uri);
		List<String> args = new ArrayList<String>();
		SQLiteQueryBuilder qb = readable(match, uri, args);
		if (selectionArgs != null)
			args.addAll(Arrays.asList(selectionArgs));
		if (sortOrder == null || sortOrder.length() == 0)
			sortOrder = defaultSortOrder(match);
		Cursor cursor = qb.query(db(), projection, selection, args.toArray(new String[args.size()]),
				null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = match(uri);
		SQLiteDatabase db = db();
		Uri result;
		long now = System.currentTimeMillis() / 1000;
		switch (match) {
		case MEDIA: {
			ContentValues row = resolveNames(db, values);
			if (!row.containsKey("date_added"))
				row.put("date_added", now);
			result = ContentUris.withAppendedId(uri, db.insertOrThrow("audio_meta", null, row));
			break;
		}
		case PLAYLISTS: {
			ContentValues row = new ContentValues(values);
			if (!row.containsKey("date_added"))
				row.put("date_added", now);
			if (!row.containsKey("date_modified"))
				row.put("date_modified", now);
			result = ContentUris.withAppendedId(uri, db.insertOrThrow("playlists", null, row));
			break;
		}
		case MEMBERS: {
			ContentValues row = new ContentValues(values);
			row.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
			result = ContentUris.withAppendedId(uri,
					db.insertOrThrow("audio_playlists_map", null, row));
			break;
		}
		case ALBUMART:
			// one art file per album: a new row replaces the album's old one
			db.insertWithOnConflict("album_art", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			result = ContentUris.withAppendedId(uri, values.getAsLong("album_id"));
			break;
		default:
			throw new UnsupportedOperationException("Cannot insert into " + uri);
		}
		notifyChange(match, uri);
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int match = match(uri);
		SQLiteDatabase db = db();
		ContentValues row = values;
		if (match == MEDIA || match == MEDIA_ID) {
			row = resolveNames(db, values);
		} else if ((match == PLAYLISTS || match == PLAYLISTS_ID) && !values.containsKey("date_modified")) {
			row = new ContentValues(values);
			row.put("date_modified", System.currentTimeMillis() / 1000);
		}
		List<String> args = new ArrayList<String>();
		String where = keyWhere(match, uri, selection, selectionArgs, args);
		int count = db.update(baseTable(match, uri), row, where, args.toArray(new String[args.size()]));
		if (count > 0)
			notifyChange(match, uri);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = match(uri);
		List<String> args = new ArrayList<String>();
		String where = keyWhere(match, uri, selection, selectionArgs, args);
		int count = db().delete(baseTable(match, uri), where, args.toArray(new String[args.size()]));
		if (count > 0) {
			notifyChange(match, uri);
			// deleted songs leave the playlists they were in
			if (match == MEDIA || match == MEDIA_ID)
				getContext().getContentResolver().notifyChange(
						MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Only a single song has a type in this stub; the system provider also answers list URIs,
		// such as audio/media with vnd.android.cursor.dir/audio.
		if (MATCHER.match(uri) != MEDIA_ID)
			return null;
		return firstString("SELECT mime_type FROM audio_meta WHERE _id = ?", uri.getLastPathSegment());
	}

	/**
	 * Opens an album's art file (albumart/#, album id) or a song's file (media/#).
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String path = null;
		switch (MATCHER.match(uri)) {
		case ALBUMART_ID:
			path = firstString("SELECT _data FROM album_art WHERE album_id = ?", uri.getLastPathSegment());
			break;
		case MEDIA_ID:
			path = firstString("SELECT _data FROM audio_meta WHERE _id = ?", uri.getLastPathSegment());
			break;
		}
		if (path == null || !new File(path).isFile())
			throw new FileNotFoundException("No file for " + uri);
		return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
	}

	/**
	 * Scans folder (sub-folders included) into the audio table, as the system scanner does when
	 * storage is mounted: new files get rows, known files (by path) get their rows re-read from
	 * the file, rows of files no longer there are deleted. Remembers the folder for rescan().
	 * Returns the number of audio files found.
	 */
	public int scan(File folder) {
		String root = folder.getAbsolutePath();
		if (!roots.contains(root))
			roots.add(root);
		int count = scanFolder(folder);
		notifyScan();
		return count;
	}

	/**
	 * Scans again every folder scan() was given (what a media-mounted broadcast asks the system
	 * for). Returns the number of audio files found.
	 */
	public int rescan() {
		int count = 0;
		for (String root : roots)
			count += scanFolder(new File(root));
		notifyScan();
		return count;
	}

	private int scanFolder(File folder) {
		SQLiteDatabase db = db();
		String prefix = folder.getAbsolutePath() + File.separator;
		Map<String, Long> known = new HashMap<String, Long>();
		Cursor cursor = db.query("audio_meta", new String[] { "_id", "_data" },
				"substr(_data, 1, length(?)) = ?", new String[] { prefix, prefix }, null, null, null);
		try {
			while (cursor.moveToNext())
				known.put(cursor.getString(1), cursor.getLong(0));
		} finally {
			cursor.close();
		}
		int count = 0;
		db.beginTransaction();
		try {
			for (File file : AudioScanner.listAudioFiles(folder)) {
				ContentValues values = AudioScanner.read(file);
				if (values == null)
					continue;
				values = resolveNames(db, values);
				Long id = known.remove(file.getAbsolutePath());
				if (id != null) {
					db.update("audio_meta", values, "_id = ?", new String[] { id.toString() });
				} else {
					values.put("date_added", System.currentTimeMillis() / 1000);
					db.insertOrThrow("audio_meta", null, values);
				}
				count++;
			}
			for (Long gone : known.values())
				db.delete("audio_meta", "_id = ?", new String[] { gone.toString() });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return count;
	}

	private void notifyScan() {
		ContentResolver resolver = getContext().getContentResolver();
		resolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
		resolver.notifyChange(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null);
		resolver.notifyChange(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, null);
		resolver.notifyChange(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null);
	}

	/**
	 * Notifies observers of uri, and of the album and artist lists where they derive from it.
	 */
	private void notifyChange(int match, Uri uri) {
		ContentResolver resolver = getContext().getContentResolver();
		resolver.notifyChange(uri, null);
		if (match == MEDIA || match == MEDIA_ID || match == ALBUMART || match == ALBUMART_ID)
			resolver.notifyChange(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null);
		if (match == MEDIA || match == MEDIA_ID)
			resolver.notifyChange(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, null);
	}

	private static int match(Uri uri) {
		int match = MATCHER.match(uri);
		if (match == UriMatcher.NO_MATCH)
			throw new IllegalArgumentException("Unknown URI " + uri);
		return match;
	}

	/**
	 * Returns a query builder over what uri reads (table or view), with the uri's own condition
	 * (an id) appended; the condition's arguments go into args, ahead of the caller's.
	 */
	private static SQLiteQueryBuilder readable(int match, Uri uri, List<String> args) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		List<String> segments = uri.getPathSegments();
		String where = null;
		switch (match) {
		case MEDIA:
			qb.setTables("audio");
			break;
		case MEDIA_ID:
			qb.setTables("audio");
			where = "_id = ?";
			args.add(segments.get(3));
			break;
		case ALBUMS:
			qb.setTables("album_info");
			break;
		case ALBUMS_ID:
			qb.setTables("album_info");
			where = "_id = ?";
			args.add(segments.get(3));
			break;
		case ARTISTS:
			qb.setTables("artist_info");
			break;
		case ARTISTS_ID:
			qb.setTables("artist_info");
			where = "_id = ?";
			args.add(segments.get(3));
			break;
		case ARTIST_ALBUMS:
			qb.setTables(ARTIST_ALBUMS_TABLES);
			args.add(segments.get(3));
			break;
		case PLAYLISTS:
			qb.setTables("playlists");
			break;
		case PLAYLISTS_ID:
			qb.setTables("playlists");
			where = "_id = ?";
			args.add(segments.get(3));
			break;
		case MEMBERS:
			qb.setTables("audio_playlists_members");
			where = "playlist_id = ?";
			args.add(segments.get(3));
			break;
		case MEMBERS_ID:
			qb.setTables("audio_playlists_members");
			where = "playlist_id = ? AND _id = ?";
			args.add(segments.get(3));
			args.add(segments.get(5));
			break;
		case ALBUMART:
			qb.setTables("album_art");
			break;
		case ALBUMART_ID:
			qb.setTables("album_art");
			where = "album_id = ?";
			args.add(segments.get(3));
			break;
		}
		if (where != null)
			qb.appendWhere(where);
		return qb;
	}

	private static String defaultSortOrder(int match) {
		switch (match) {
		case MEDIA:
		case MEDIA_ID:
			return "title";
		case ALBUMS:
		case ALBUMS_ID:
		case ARTIST_ALBUMS:
			return "album";
		case ARTISTS:
		case ARTISTS_ID:
			return "artist";
		case PLAYLISTS:
		case PLAYLISTS_ID:
			return "name";
		case MEMBERS:
		case MEMBERS_ID:
			return "play_order";
		}
		return null;
	}

	/**
	 * The table a write to uri changes. Albums and artists are derived from the songs and are
	 * changed through them, as on the device.
	 */
	private static String baseTable(int match, Uri uri) {
		switch (match) {
		case MEDIA:
		case MEDIA_ID:
			return "audio_meta";
		case PLAYLISTS:
		case PLAYLISTS_ID:
			return "playlists";
		case MEMBERS:
		case MEMBERS_ID:
			return "audio_playlists_map";
		case ALBUMART:
		case ALBUMART_ID:
			return "album_art";
		}
		throw new UnsupportedOperationException("Cannot write " + uri);
	}

	/**
	 * Returns a WHERE clause for the base table naming the rows that the caller's selection picks
	 * from what uri reads, so a selection may use any column the reader sees (album, artist...).
	 */
	private static String keyWhere(int match, Uri uri, String selection, String[] selectionArgs,
			List<String> args) {
		String key = (match == ALBUMART || match == ALBUMART_ID) ? "album_id" : "_id";
		SQLiteQueryBuilder qb = readable(match, uri, args);
		if (selectionArgs != null)
			args.addAll(Arrays.asList(selectionArgs));
		return key + " IN (" + qb.buildQuery(new String[] { key }, selection, null, null, null, null) + ")";
	}

	/**
	 * Returns values with "album" and "artist" names replaced by the album_id / artist_id of that
	 * name, a new id when the name is new.
	 */
	private static ContentValues resolveNames(SQLiteDatabase db, ContentValues values) {
		ContentValues row = new ContentValues(values);
		if (row.containsKey("album")) {
			String album = row.getAsString("album");
			row.remove("album");
			row.put("album_id", idForName(db, "albums", "album_id", "album", album));
		}
		if (row.containsKey("artist")) {
			String artist = row.getAsString("artist");
			row.remove("artist");
			row.put("artist_id", idForName(db, "artists", "artist_id", "artist", artist));
		}
		return row;
	}

	private static long idForName(SQLiteDatabase db, String table, String idColumn, String nameColumn,
			String name) {
		if (name == null)
			name = AudioScanner.UNKNOWN;
		Cursor cursor = db.query(table, new String[] { idColumn }, nameColumn + " = ?",
				new String[] { name }, null, null, null);
		try {
			if (cursor.moveToFirst())
				return cursor.getLong(0);
		} finally {
			cursor.close();
		}
		ContentValues row = new ContentValues();
		row.put(nameColumn, name);
		return db.insertOrThrow(table, null, row);
	}

	private String firstString(String sql, String arg) {
		Cursor cursor = db().rawQuery(sql, new String[] { arg });
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
