/*
 * Maps the file names in the player library archive to the names used when loading them, and
 * unpacks the archive into a directory.
 */
package com.rallerel.common.lib;

import com.rallerel.downloadsolibrary.LibUpdater;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * 播放器动态库包里的文件, 及播放器加载它们时用的文件名
 */
public class LibFiles {
	private static final String[] NAMES = { "player.so", "codec.so" };
	/**
	 * Paired with NAMES by index, so both arrays must keep the same order and length; "codec.so"
	 * maps to "libcodec.so".
	 */
	private static final String[] MAPPED_NAMES = { "libplayer.so", "libcodec.so" };

	public static List<String> getNames() {
		return Arrays.asList(NAMES);
	}

	/**
	 * A name outside the package keeps its name.
	 */
	public static String getMappedName(String name) {
		int i = getNames().indexOf(name);
		return i < 0 ? name : MAPPED_NAMES[i];
	}

	/**
	 * 把库压缩包解压到目录
	 */
	public static void extract(String zipPath, String dir) {
		try {
			LibUpdater.unzip(new File(zipPath), dir);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
