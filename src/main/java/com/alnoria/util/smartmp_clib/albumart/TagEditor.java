/*
 * Writes title, album and artist tags into audio files with jaudiotagger. A null value leaves that
 * field untouched, and writeArtist and writeAlbum are single-field shortcuts. The file's
 * modification time is restored after writing, and any error is only printed.
 */
package com.alnoria.util.smartmp_clib.albumart;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;

public class TagEditor 
{
	/** Writes only the artist tag of the file. */
	public static void writeArtist(String path, String val)
	{
		writeTags(path, null, null, val);
	}
	
	public static void writeTags(String path, String title, String album, String artist) {
		try 
		{
			File file = new File(path);
			long filetime = file.lastModified();			
			AudioFile audioFile = AudioFileIO.read(file);			
			// Files with no tag get a default one, so a first write still succeeds.
			Tag tag = audioFile.getTagOrCreateAndSetDefault();
			if (title!=null) 
				tag.setField( FieldKey.TITLE, title );
			if (album!=null) 
				tag.setField( FieldKey.ALBUM, album );
			if (artist!=null) 
				tag.setField( FieldKey.ARTIST, artist );
			AudioFileIO.write (audioFile);
			file.setLastModified(filetime);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void writeAlbum(String path, String album) {
		writeTags(path, null, album, null);
	}
}
