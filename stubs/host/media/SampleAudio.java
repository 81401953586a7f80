/*
 * Host helper for the media-store stand-in (MediaStoreProvider): a device has real music files on
 * its storage, a Robolectric run has none. This writes a small folder of real, tagged audio files
 * (short PCM WAV tones, tags written with jaudiotagger) for the start command and the tests.
 */
package host.media;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

/**
 * Writes the sample library: two albums by two artists, one sub-folder each, five songs of
 * different lengths. Each entry of {@link #SONGS} is { folder, file name, title, artist, album,
 * track, year, length in ms }.
 */
public class SampleAudio {

	/** The songs create() writes, in the order it writes them. */
	public static final String[][] SONGS = {
		{ "Anna Lee - Morning Walk", "01 Sunrise.wav", "Sunrise", "Anna Lee", "Morning Walk", "1", "2011", "2000" },
		{ "Anna Lee - Morning Walk", "02 Open Road.wav", "Open Road", "Anna Lee", "Morning Walk", "2", "2011", "3000" },
		{ "Anna Lee - Morning Walk", "03 Coffee Break.wav", "Coffee Break", "Anna Lee", "Morning Walk", "3", "2011", "4000" },
		{ "Ben Cole - Night Drive", "01 Street Lights.wav", "Street Lights", "Ben Cole", "Night Drive", "1", "2013", "2500" },
		{ "Ben Cole - Night Drive", "02 Last Exit.wav", "Last Exit", "Ben Cole", "Night Drive", "2", "2013", "5000" },
	};

	static final int SAMPLE_RATE = 8000;

	static {
		AudioScanner.TAGGER_LOG.setLevel(Level.OFF);
	}

	/**
	 * Writes every song of SONGS under dir (created when missing) and returns the files in the
	 * order of SONGS.
	 */
	public static List<File> create(File dir) throws Exception {
		List<File> files = new ArrayList<File>();
		for (int i = 0; i < SONGS.length; i++) {
			String[] song = SONGS[i];
			File folder = new File(dir, song[0]);
			folder.mkdirs();
			File file = new File(folder, song[1]);
			writeTone(file, Integer.parseInt(song[7]), 440 + 60 * i);
			writeTags(file, song[2], song[3], song[4], song[5], song[6]);
			files.add(file);
		}
		return files;
	}

	/**
	 * Writes a mono 16-bit PCM WAV file holding a sine tone of the given length.
	 */
	static void writeTone(File file, int millis, int frequency) throws IOException {
		int samples = (int) ((long) SAMPLE_RATE * millis / 1000);
		ByteArrayOutputStream pcm = new ByteArrayOutputStream(samples * 2);
		for (int i = 0; i < samples; i++) {
			int v = (int) (Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE) * 8000);
			pcm.write(v & 0xff);
			pcm.write((v >> 8) & 0xff);
		}
		byte[] data = pcm.toByteArray();
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(new byte[] { 'R', 'I', 'F', 'F' });
			writeInt(out, 36 + data.length);
			out.write(new byte[] { 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ' });
			writeInt(out, 16);
			writeShort(out, 1);	// PCM
			writeShort(out, 1);	// mono
			writeInt(out, SAMPLE_RATE);
			writeInt(out, SAMPLE_RATE * 2);	// byte rate
			writeShort(out, 2);	// block align
			writeShort(out, 16);	// bits per sample
			out.write(new byte[] { 'd', 'a', 't', 'a' });
			writeInt(out, data.length);
			out.write(data);
		} finally {
			out.close();
		}
	}

	/**
	 * Writes title, artist, album, track and year into the file's tag.
	 */
	static void writeTags(File file, String title, String artist, String album, String track,
			String year) throws Exception {
		AudioFile audioFile = AudioFileIO.read(file);
		Tag tag = audioFile.getTagOrCreateAndSetDefault();
		tag.setField(FieldKey.TITLE, title);
		tag.setField(FieldKey.ARTIST, artist);
		tag.setField(FieldKey.ALBUM, album);
		tag.setField(FieldKey.TRACK, track);
		tag.setField(FieldKey.YEAR, year);
		audioFile.commit();
	}

	private static void writeInt(OutputStream out, int v) throws IOException {
		out.write(v & 0xff);
		out.write((v >> 8) & 0xff);
		out.write((v >> 16) & 0xff);
		out.write((v >> 24) & 0xff);
	}

	private static void writeShort(OutputStream out, int v) throws IOException {
		out.write(v & 0xff);
		out.write((v >> 8) & 0xff);
	}
}
