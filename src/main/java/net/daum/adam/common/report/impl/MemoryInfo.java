package net.daum.adam.common.report.impl;

import android.os.Environment;
import android.os.StatFs;

/**
 * Size of the internal storage, for the report.
 */
final class MemoryInfo {
	private MemoryInfo() {
	}

	/**
	 * @return the size of the internal storage in bytes
	 */
	static long getTotalMemSize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// Long product: 4096-byte blocks times 1,000,000 blocks is 4,096,000,000 bytes, past the
		// int range.
		return stat.getBlockSizeLong() * stat.getBlockCountLong();
	}

	/**
	 * @return the free size of the internal storage in bytes
	 */
	static long getAvailableMemSize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
	}
}
