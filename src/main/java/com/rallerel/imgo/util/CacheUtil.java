/*
 * Checks the external storage state and free space, and measures or deletes single files and whole
 * directory trees. Both tree walks recurse depth-first through listFiles. StorageManager resolves
 * to this package's class, since it has no import.
 */
package com.rallerel.imgo.util;

import android.os.Environment;

import com.rallerel.imgo.global.ImgoApplication;

import java.io.File;

/**
 * 存储空间和缓存文件
 */
public class CacheUtil {

	/**
	 * 外部存储（SD 卡）已挂载
	 */
	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Free bytes on the external storage.
	 */
	public static long getExternalAvailableSize() {
		return StorageManager.getAvailableSize(Environment.getExternalStorageDirectory().getPath());
	}

	/**
	 * Free bytes on the storage that holds the app's own files.
	 */
	public static long getInternalAvailableSize() {
		return StorageManager.getAvailableSize(ImgoApplication.getAppContext().getFilesDir().getPath());
	}

	/**
	 * Bytes of a file, or of everything under a directory; 0 when it does not exist.
	 */
	public static long getFileSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles gives null on an I/O error, and that directory then counts as 0.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	/**
	 * Deletes a file, or a directory with everything under it.
	 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// Children go first, because File.delete removes a directory only when it is empty.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		// The result of delete is not checked, so a file that cannot be removed stays without
		// notice.
		file.delete();
	}
}
