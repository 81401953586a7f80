/*
 * Stands in for the device's media scanner, which Robolectric does not have: it reads audio
 * files from a folder (tags and length through jaudiotagger) into the rows that the media-store
 * stand-in (MediaStoreProvider) keeps for MediaStore.Audio.Media.
 */
package host.media;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import android.content.ContentValues;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

/**
 * Reads audio files the way the system scanner fills the audio table: title, artist and album
 * from the tags (file name, "&lt;unknown&gt;" and the folder name when a tag is missing), the
 * length in ms, the file's path, name, size, MIME type and modification time.
 */
public class AudioScanner {

	/** The artist and album name the system gives a song without that tag. */
	public static final String UNKNOWN = "<unknown>";

	/** MIME type by file extension, for the formats jaudiotagger reads. */
	static final Map<String, String> MIME_TYPES = new HashMap<String, String>();
	static {
		// Only these extensions count as audio here; the system scanner also takes others, such as
		// aac, amr and mid.
		MIME_TYPES.put("mp3", "audio/mpeg");
		MIME_TYPES.put("wav", "audio/x-wav");
		MIME_TYPES.put("ogg", "audio/ogg");
		MIME_TYPES.put("flac", "audio/flac");
		MIME_TYPES.put("m4a", "audio/mp4");
		MIME_TYPES.put("wma", "audio/x-ms-wma");
		MIME_TYPES.put("aif", "audio/x-aiff");
		MIME_TYPES.put("aiff", "audio/x-aiff");
	}

	/** Held so the level set on jaudiotagger's logger stays in force: it logs every chunk read. */
	static final Logger TAGGER_LOG = Logger.getLogger("org.jaudiotagger");
	static {
		TAGGER_LOG.setLevel(Level.OFF);
	}

	/**
	 * Returns the audio files under folder, sub-folders included, sorted by path.
	 */
	static List<File> listAudioFiles(File folder) {
		List<File> files = new ArrayList<File>();
		collect(folder, files);
		return files;
	}

	private static void collect(File folder, List<File> files) {
		File[] children = folder.listFiles();
		if (children == null)
			return;
		Arrays.sort(children);
		for (File child : children) {
			if (child.isDirectory())
				collect(child, files);
			else if (mimeType(child) != null)
				files.add(child);
		}
	}

	/**
	 * Returns the MIME type for the file's extension, or null when it is not an audio file.
	 */
	static String mimeType(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		if (dot < 0)
			return null;
		return MIME_TYPES.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
	}

	/**
	 * Reads one file into audio-table values (album and artist as names, which the store turns
	 * into album_id / artist_id). Returns null when the file cannot be read as audio.
	 */
	static ContentValues read(File file) {
		AudioFile audioFile;
		try {
			audioFile = AudioFileIO.read(file);
		} catch (Exception e) {
			return null;
		}
		Tag tag = audioFile.getTag();
		AudioHeader header = audioFile.getAudioHeader();
		String name = file.getName();
		int dot = name.lastIndexOf('.');

		String title = field(tag, FieldKey.TITLE);
		String artist = field(tag, FieldKey.ARTIST);
		String album = field(tag, FieldKey.ALBUM);

		ContentValues values = new ContentValues();
		values.put("_data", file.getAbsolutePath());
		values.put("_display_name", name);
		values.put("_size", file.length());
		values.put("mime_type", mimeType(file));
		values.put("title", title != null ? title : (dot > 0 ? name.substring(0, dot) : name));
		values.put("artist", artist != null ? artist : UNKNOWN);
		values.put("album", album != null ? album : file.getParentFile().getName());
		values.put("duration", header == null ? 0L : Math.round(header.getPreciseTrackLength() * 1000));
		values.put("track", leadingNumber(field(tag, FieldKey.TRACK)));
		values.put("year", leadingNumber(field(tag, FieldKey.YEAR)));
		values.put("date_modified", file.lastModified() / 1000);
		// Every file is marked as music here; the system scanner marks files in ringtone, alarm,
		// notification or podcast folders as those kinds instead.
		values.put("is_music", 1);
		return values;
	}

	/**
	 * Returns the tag's first value for key, trimmed, or null when there is none.
	 */
	static String field(Tag tag, FieldKey key) {
		if (tag == null)
			return null;
		try {
			String value = tag.getFirst(key);
			if (value == null || value.trim().length() == 0)
				return null;
			return value.trim();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns the number the text starts with ("3/12" gives 3, "2011-05-01" gives 2011), or 0.
	 */
	static int leadingNumber(String text) {
		if (text == null)
			return 0;
		int end = 0;
		while (end < text.length() && end < 9 && Character.isDigit(text.charAt(end)))
			end++;
		return end == 0 ? 0 : Integer.parseInt(text.substring(0, end));
	}
}
