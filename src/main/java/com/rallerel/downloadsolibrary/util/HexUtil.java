/*
 * Builds a string of twice the input length.
 */
package com.rallerel.downloadsolibrary.util;

public class HexUtil {

	/** Two hex digits per byte, high nibble first, from Md5Util's digit table. */
	public static String bytesToHex(byte[] bytes) {
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The & 0x0f after the shift drops sign-extended bits: byte -1 shifted gives -1, and
			// masking gives index 15.
			chars[i * 2] = Md5Util.HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
			chars[i * 2 + 1] = Md5Util.HEX_DIGITS[bytes[i] & 0x0f];
		}
		return new String(chars);
	}
}
