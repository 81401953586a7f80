package net.daum.adam.common.report.impl;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * A random identifier made at the first report and kept in a file, so reports from one
 * installation can be told apart from those of others.
 */
final class InstallationId {
	/** Name of the file holding the identifier **/
	private static final String INSTALLATION = "INSTALLATION";

	/** The identifier, once read **/
	private static String id = null;

	private InstallationId() {
	}

	/**
	 * Get the identifier of this installation, making it on the first call.
	 * 
	 * @param context the context
	 * @return the identifier, or the reason it could not be had
	 */
	static synchronized String get(Context context) {
		// Only a successful read is cached, so after a failure the next call tries again.
		if (id == null) {
			File installation = new File(context.getFilesDir(), INSTALLATION);
			try {
				// Written only when absent, so the identifier stays the same across runs.
				if (!installation.exists()) {
					writeInstallationFile(installation);
				}
				id = readInstallationFile(installation);
			} catch (IOException e) {
				// This message is not cached.
				return "Couldn't retrieve InstallationId";
			}
		}
		return id;
	}

	private static String readInstallationFile(File installation) throws IOException {
		RandomAccessFile file = new RandomAccessFile(installation, "r");
		try {
			// Reads the whole file; a UUID string is 36 bytes.
			byte[] bytes = new byte[(int) file.length()];
			file.readFully(bytes);
			return new String(bytes, "UTF-8");
		} finally {
			file.close();
		}
	}

	private static void writeInstallationFile(File installation) throws IOException {
		FileOutputStream out = new FileOutputStream(installation);
		try {
			out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
