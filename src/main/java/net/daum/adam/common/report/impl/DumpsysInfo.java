package net.daum.adam.common.report.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Collects the output of dumpsys for the report.
 */
final class DumpsysInfo {
	private DumpsysInfo() {
	}

	/**
	 * Get the memory information of this process, as "dumpsys meminfo" prints it.
	 * 
	 * @return the output of dumpsys, or the reason it could not be read
	 */
	static String getMeminfo() {
		StringBuilder meminfo = new StringBuilder();
		try {
			// The array form passes the pid as its own argument, with no shell involved.
			Process process = Runtime.getRuntime().exec(new String[] {
					"dumpsys", "meminfo", Integer.toString(android.os.Process.myPid()) });
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					meminfo.append(line);
					meminfo.append('\n');
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			return "DumpsysInfo.meminfo could not retrieve data: " + e.getMessage();
		}
		return meminfo.toString();
	}
}
