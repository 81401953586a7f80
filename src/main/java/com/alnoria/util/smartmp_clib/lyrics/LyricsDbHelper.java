/*
 * Caches lyrics in a SQLite table keyed by artist, album and title. Each static helper builds a
 * new LyricsDbHelper, opens the database, runs one statement and closes it again. Exceptions are
 * printed and swallowed, so a failed lookup returns null, a failed delete returns 0, and a failed
 * save or clear has no effect.
 */
package com.alnoria.util.smartmp_clib.lyrics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LyricsDbHelper extends SQLiteOpenHelper
{
	public LyricsDbHelper(Context context) 
	{
		// Database file "SMP.db" at schema version 1. Raising the version runs onUpgrade, which
		// throws away every stored lyric.
		super(context, "SMP.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// The composite primary key allows one row per artist, album and title triple. The replace
		// in saveLyrics relies on this key to overwrite an existing entry.
		String sql = "CREATE TABLE lyrics( "
				+ "artist TEXT, "
				+ "album TEXT, "
				+ "title TEXT, "
				+ "lyrics TEXT, "
				+ "PRIMARY KEY("
				+ "artist ASC, "
				+ "album ASC, "
				+ "title ASC) );";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		db.execSQL("DROP TABLE IF EXISTS lyrics");
		onCreate(db);
	}
	
	public static String findLyrics(Context context, String artist, String album, String title)
	{
		SQLiteDatabase db = null;
		Cursor c = null;
		String lyrics = null;
		
		try {
			LyricsDbHelper helper = new LyricsDbHelper(context);
			db = helper.getReadableDatabase();
			
			String sql = "SELECT lyrics"
					+ " FROM lyrics"
					+ " WHERE artist = ? "
					+ "AND album = ? "
					+ "AND title = ?"
					;
			// String.valueOf turns a null argument into the text "null". Such a lookup matches
			// only rows that hold that text, not SQL NULL.
			c = db.rawQuery(sql, new String[] { String.valueOf(artist), String.valueOf(album), String.valueOf(title) });
			
			// Only the first row is read. When nothing matches, lyrics stays null.
			if(c.moveToNext()){
				lyrics = c.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The cursor is closed before the database. Either may still be null if opening
			// failed.
			if(c != null){
				c.close();
			}
			if(db != null){
				db.close();
			}
		}
		return lyrics;
	}
	
	public static void clearLyrics(Context context)
	{
		SQLiteDatabase db = null;
		
		try {
			LyricsDbHelper helper = new LyricsDbHelper(context);
			db = helper.getReadableDatabase();
			
			String sql = "DELETE FROM lyrics";
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				db.close();
			}
		}
	}
		
		
	public static void saveLyrics(Context context, String artist, String album, String title, String lyrics)
	{
		SQLiteDatabase db = null;
		
		try {
			LyricsDbHelper helper = new LyricsDbHelper(context);
			db = helper.getReadableDatabase();
			
			ContentValues values = new ContentValues();
			values.put("artist", artist);
			values.put("album", album);
			values.put("title", title);
			values.put("lyrics", lyrics);
			
			// replace removes a row with the same key and then inserts this one. Saving twice for
			// one track leaves the newer lyrics.
			db.replace("lyrics", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				db.close();
			}
		}
	}
		
	public static int deleteLyrics(Context context, String artist, String album, String title)
	{
		SQLiteDatabase db = null;
		int rt = 0;
		
		try {
			LyricsDbHelper helper = new LyricsDbHelper(context);
			db = helper.getReadableDatabase();
			
			String whereClause = "artist = ? "
					+ "and album = ? "
					+ "and title = ?";
			
			// rt is the count of deleted rows. It stays 0 when nothing matched or an exception was
			// thrown.
			rt = db.delete("lyrics", whereClause,
					new String[] { String.valueOf(artist), String.valueOf(album), String.valueOf(title) });
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				db.close();
			}
		}
		
		return rt;
	}
}
