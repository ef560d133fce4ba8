/*
 * Thin wrapper that turns bytes into Base64 text with android.util.Base64.
 */
package com.rallerel.imgo.util;

import android.util.Base64;

/**
 * Base64 编码
 */
public class Base64Util {

	/**
	 * Standard alphabet with padding, on one line.
	 */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
