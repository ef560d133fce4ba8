/*
 * Computes the MD5 digest of a file by streaming it through an 8 KB buffer and returns the digest
 * as lowercase hex.
 */
package com.rallerel.downloadsolibrary.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class Md5Util {

	public static char[] HEX_DIGITS = new char[] { '0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', };

	public static String getFileMd5(File f) {
		BufferedInputStream bis = null;
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
			bis = new BufferedInputStream(new FileInputStream(
					f.getAbsolutePath()));
			int len = 0;
			byte[] buf = new byte[8192];
			// Only the len bytes each read filled are hashed, so a short final chunk counts
			// exactly; read returns -1 at end of stream.
			while ((len = bis.read(buf)) > 0) {
				md.update(buf, 0, len);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return HexUtil.bytesToHex(md.digest()).toLowerCase();
	}
}
