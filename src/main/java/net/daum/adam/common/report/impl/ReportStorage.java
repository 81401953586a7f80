package net.daum.adam.common.report.impl;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

/**
 * Keeps a report in a file of the application's files directory until it can be sent.
 * The file holds the report fields as XML properties, one entry per field.
 */
public class ReportStorage {
	/** The context **/
	private final Context context;

	/**
	 * Constructor.
	 */
	public ReportStorage(Context context) {
		this.context = context;
	}

	private File getFile(String fileName) {
		return new File(context.getFilesDir(), fileName);
	}

	/**
	 * Load the report stored in the given file.
	 * 
	 * @param fileName the file name
	 * @return the report, or null if there is none or it cannot be read
	 */
	public Report load(String fileName) {
		File file = getFile(fileName);
		// A missing file gives null, not an exception.
		if (!file.exists()) return null;

		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			// Malformed XML throws InvalidPropertiesFormatException, an IOException, so it also
			// yields null.
			properties.loadFromXML(in);
		} catch (IOException e) {
			return null;
		}

		Report report = new Report();
		// Only entries named after a ReportKey are taken, and other entries are ignored. Values
		// come back as strings whatever type was saved.
		for (ReportKey key : ReportKey.values()) {
			String value = properties.getProperty(key.name());
			if (value != null) {
				report.put(key, value);
			}
		}
		return report;
	}

	/**
	 * Store the report in the given file, replacing what it held.
	 * 
	 * @param report the report
	 * @param fileName the file name
	 * @return true if the report was written
	 */
	public boolean save(Report report, String fileName) {
		Properties properties = new Properties();
		for (Map.Entry<ReportKey, Object> entry : report.entrySet()) {
			// Properties rejects null values, though EnumMap allows them, so nulls are skipped.
			if (entry.getValue() != null) {
				properties.setProperty(entry.getKey().name(), entry.getValue().toString());
			}
		}

		// The file is truncated on open; a failed write can leave a partial file that load then
		// reads as null.
		try (OutputStream out = new FileOutputStream(getFile(fileName))) {
			properties.storeToXML(out, null, "UTF-8");
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Delete the given report file.
	 * 
	 * @param fileName the file name
	 * @return true if the file was deleted
	 */
	public boolean delete(String fileName) {
		// Also false when the file did not exist.
		return getFile(fileName).delete();
	}
}
